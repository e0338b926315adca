/*
 * Drives the game in the headless host through Host's static helpers, pressing soft keys and taps
 * and checking the game state codes and values after each step. It goes from the story page into
 * play, then uses potion healing, a weapon swap, the qi-hole purchase (first refused, then paid)
 * and the map. The one private helper reads the hidden qiDialog value so waits can follow its
 * dialog stage.
 */
package game;

import static game.Host.*;
import static org.junit.Assert.assertEquals;

import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.prop;
import com.galvelor.GameLib.Info;

import org.junit.Test;

/**
 * In MicroEmulator's headless host: the story page's typewriter, then from play the status menu's
 * pages (inventory, weapon rack, achievements, acupoints and qi holes, tasks) and the map.
 */
public class StatusTest {
    @Test
    public void eachPageOpensFromPlayAndChangesItsValues() throws Exception {
        storyPage();
        assertEquals(0, logic.textShown);
        screen.pointerPressed(320, 180);
        assertEquals(1, logic.textShown);
        screen.pointerPressed(320, 180);
        assertEquals(30, logic.gameState);
        Oneal hero = logic.player;

        logic.inventory.addElement(new prop(2, 0, 1));
        hero.health = 10;
        keys(-6, -5);
        assertEquals(45, logic.gameState);
        keys(-5);
        // The potion heals 40% of maxHealth with integer division, so a maxHealth of 100 takes
        // health from 10 to 50.
        assertEquals(10 + hero.maxHealth * 40 / 100, hero.health);
        assertEquals(1, ((prop) logic.inventory.elementAt(0)).count);
        keys(-7, -2);

        int damage = hero.damage;
        logic.skillRecords[4] = 1;
        logic.skillRecords[5] = 6;
        keys(-5);
        assertEquals(46, logic.gameState);
        keys(-4, -5);
        assertEquals(1, hero.weaponId);
        // The expected 6 matches skillRecords[5], set before the weapon rack was opened.
        assertEquals(damage + 6, hero.damage);
        keys(-7, -2, -5);
        assertEquals(47, logic.gameState);
        keys(-2, -7, -2, -5);
        assertEquals(48, logic.gameState);

        keys(-5, -5);
        assertEquals(49, logic.gameState);
        keys(-5);
        waitFor("not enough 元气", () -> screen != null && qiDialog() == 3);
        keys(-5);
        // The first try is refused for lack of 元气; raising stats[4] lets the retry pay the node's
        // cost, Info.skillNodes[0][8].
        logic.stats[4] = 500;
        keys(-5, -5);
        assertEquals(500 - Info.skillNodes[0][8], logic.stats[4]);
        assertEquals(damage + 6 + Info.skillNodes[0][6], hero.damage);
        waitFor("the flash, then opened", () -> qiDialog() == 2);
        keys(-5, -7, -7, -2, -5);
        assertEquals(50, logic.gameState);
        keys(-6);
        assertEquals(51, logic.gameState);
        keys(-7, -7, -7);
        assertEquals(30, logic.gameState);

        screen.pointerPressed(477, 345);
        screen.pointerReleased(477, 345);
        assertEquals("the map icon's tap, beside the second button", 36, logic.gameState);
        keys(-4);
        assertEquals(-20, state[19]);
        screen.pointerPressed(320, 340);
        assertEquals(1, state[21]);
        screen.pointerReleased(320, 340);
        keys(-7);
        assertEquals(30, logic.gameState);
        assertEquals(0, state[0]);
    }

    private int qiDialog() {
        try {
            // Checked exceptions from the reflective read are rethrown unchecked, so qiDialog can
            // be called from wait conditions without a throws clause.
            return ((Integer) field("qiDialog")).intValue();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
