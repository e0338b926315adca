package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * In MicroEmulator's headless host: the story page's typewriter, then from play the status menu's
 * pages (inventory, weapon rack, achievements, acupoints and qi holes, tasks) and the map.
 */
public class StatusTest {
    private GameScreen screen;
    private GameLogic logic;

    interface Condition {
        boolean holds();
    }

    private void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.holds(); i++)
            Thread.sleep(20);
        assertTrue(what, condition.holds());
    }

    private void keys(int... codes) {
        for (int i = 0; i < codes.length; i++)
            this.screen.ae(codes[i]);
    }

    @Test
    public void eachPageOpensFromPlayAndChangesItsValues() throws Exception {
        Headless.main(new String[]{"--resizableDevice", "640", "360", "--appclassloader", "system", "game.GameMIDlet"});
        for (int i = 0; i < 200 && (MIDletBridge.getCurrentMIDlet() == null || Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null); i++)
            Thread.sleep(50);
        this.screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        Field field = GameScreen.class.getDeclaredField("gameLogic");
        field.setAccessible(true);
        this.logic = (GameLogic) field.get(this.screen);
        waitFor("sound prompt", () -> this.logic.gameState == 1);
        keys(-7);
        waitFor("intro", () -> this.logic.gameState == 3);
        keys(-5);
        waitFor("title", () -> this.logic.gameState == 4);
        keys(-5);
        waitFor("title menu", () -> this.logic.gameState == 5);
        this.screen.u(320, 110);
        waitFor("the story's first page", () -> this.logic.gameState == 52);
        assertEquals(0, this.logic.textShown);
        this.screen.u(320, 180);
        assertEquals(1, this.logic.textShown);
        this.screen.u(320, 180);
        assertEquals(30, this.logic.gameState);
        Oneal hero = this.logic.player;

        this.logic.inventory.addElement(new prop(2, 0, 1));
        hero.health = 10;
        keys(-6, -5);
        assertEquals(45, this.logic.gameState);
        keys(-5);
        assertEquals(10 + hero.maxHealth * 40 / 100, hero.health);
        assertEquals(1, ((prop) this.logic.inventory.elementAt(0)).db);
        keys(-7, -2);

        int damage = hero.damage;
        this.logic.skillRecords[4] = 1;
        this.logic.skillRecords[5] = 6;
        keys(-5);
        assertEquals(46, this.logic.gameState);
        keys(-4, -5);
        assertEquals(1, hero.animId);
        assertEquals(damage + 6, hero.damage);
        keys(-7, -2, -5);
        assertEquals(47, this.logic.gameState);
        keys(-2, -7, -2, -5);
        assertEquals(48, this.logic.gameState);

        keys(-5, -5);
        assertEquals(49, this.logic.gameState);
        keys(-5);
        waitFor("not enough 元气", () -> this.screen != null && qiDialog() == 3);
        keys(-5);
        this.logic.stats[4] = 500;
        keys(-5, -5);
        assertEquals(500 - Info.skillNodes[0][8], this.logic.stats[4]);
        assertEquals(damage + 6 + Info.skillNodes[0][6], hero.damage);
        waitFor("the flash, then opened", () -> qiDialog() == 2);
        keys(-5, -7, -7, -2, -5);
        assertEquals(50, this.logic.gameState);
        keys(-6);
        assertEquals(51, this.logic.gameState);
        keys(-7, -7, -7);
        assertEquals(30, this.logic.gameState);

        keys('0');
        assertEquals(36, this.logic.gameState);
        keys(-4);
        int[] state = (int[]) field("state");
        assertEquals(-20, state[19]);
        this.screen.u(320, 340);
        assertEquals(1, state[21]);
        this.screen.w(320, 340);
        keys(-7);
        assertEquals(30, this.logic.gameState);
        assertEquals(0, state[0]);
    }

    private Object field(String name) throws Exception {
        Field field = GameLogic.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(this.logic);
    }

    private int qiDialog() {
        try {
            return ((Integer) field("qiDialog")).intValue();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
