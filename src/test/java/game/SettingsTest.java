package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvelor.GameLib.GameLogic;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * In MicroEmulator's headless host: the volume page's drag, help, pausing while hidden, then a
 * game saved, lost and continued from the save, and a new game over the save that clears it.
 */
public class SettingsTest {
    private GameLogic logic;

    interface Condition {
        boolean holds();
    }

    private static void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.holds(); i++)
            Thread.sleep(20);
        assertTrue(what, condition.holds());
    }

    @Test
    public void setsTheVolumeSavesContinuesAndClearsTheSave() throws Exception {
        Headless.main(new String[]{"--resizableDevice", "640", "360", "--appclassloader", "system", "game.GameMIDlet"});
        for (int i = 0; i < 200 && (MIDletBridge.getCurrentMIDlet() == null || Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null); i++)
            Thread.sleep(50);
        GameScreen screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        Field field = GameScreen.class.getDeclaredField("gameLogic");
        field.setAccessible(true);
        this.logic = (GameLogic) field.get(screen);
        waitFor("sound prompt", () -> this.logic.gameState == 1);
        screen.ae(-7);
        assertEquals(0, this.logic.volume);
        waitFor("intro", () -> this.logic.gameState == 3);
        screen.u(100, 100);
        waitFor("title", () -> this.logic.gameState == 4);
        screen.ae(-4);
        screen.ae(-4);
        screen.ae(-5);
        assertEquals(42, this.logic.gameState);
        screen.u(300, 200);
        screen.x(352, 200);
        assertEquals(4, this.logic.volume);
        screen.u(600, 350);
        screen.ae(-4);
        screen.ae(-4);
        screen.ae(-5);
        waitFor("title menu", () -> this.logic.gameState == 5);
        screen.u(320, 150);
        assertEquals(40, this.logic.gameState);
        screen.u(600, 350);

        screen.u(320, 110);
        if (this.logic.gameState == 43)
            screen.u(10, 350);
        waitFor("the story's first page", () -> this.logic.gameState == 52);
        screen.u(320, 180);
        screen.u(320, 180);
        waitFor("play", () -> this.logic.gameState == 30);
        screen.onHide();
        assertEquals(37, this.logic.gameState);
        screen.u(320, 180);
        assertEquals(30, this.logic.gameState);
        this.logic.stats[13] = 1234;
        this.logic.onExit();
        this.logic.stats[13] = 0;
        this.logic.player.health = 0;
        this.logic.player.dying = true;
        waitFor("the revive offer", () -> this.logic.gameState == 6);
        screen.ae(-7);
        waitFor("back on the title menu after dying", () -> this.logic.gameState == 5);
        screen.u(320, 70);
        waitFor("continued", () -> this.logic.gameState == 30);
        assertEquals(1234, this.logic.stats[13]);
        assertEquals(4, this.logic.volume);
        assertTrue(this.logic.player.health > 0);

        this.logic.player.health = 0;
        this.logic.player.dying = true;
        waitFor("the revive offer again", () -> this.logic.gameState == 6);
        screen.ae(-7);
        waitFor("back on the title menu", () -> this.logic.gameState == 5);
        screen.u(320, 110);
        assertEquals(43, this.logic.gameState);
        screen.u(10, 350);
        waitFor("a new game", () -> this.logic.gameState == 52);
        assertEquals(0, this.logic.stats[13]);
        assertEquals(0, RecordStore.listRecordStores() == null ? 0 : RecordStore.listRecordStores().length);
    }
}
