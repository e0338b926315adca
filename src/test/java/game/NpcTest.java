/*
 * Runs one long test that visits every NPC page of a fresh game in a fixed order: shop, mission
 * board, weapon offer, reputation, then arena. Each section walks to its room, writes money into
 * stats[13] directly so prices come out as round numbers, then talks to the NPC and checks
 * gameState, money and inventory. The sections share state (the potions bought, mission results,
 * weapon levels), so reordering them changes what later asserts see.
 */
package game;

import static game.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.prop;
import com.galvelor.GameLib.Info;

import org.junit.Test;

/**
 * In MicroEmulator's headless host: the NPCs' pages opened by talking to them: the shop (its
 * quantity box by taps), the mission board with a mission won and one run out of time, the weapon
 * offer (its 是 tapped), the reputation purchase (refused at its top), and the arena.
 */
public class NpcTest {
    @Test
    public void eachNpcPageDoesItsJob() throws Exception {
        newGame();
        // The tutorial's last tip waits for a tap, and the tap clears it so that later keys reach
        // the NPC pages.
        waitFor("the tutorial's last tip", () -> logic.tapToContinue);
        screen.pointerPressed(320, 200);

        // With 1000, two items at 100 each leave 800, and the 500 weapon upgrade then leaves 300.
        logic.stats[13] = 1000;
        talkTo(4);
        assertEquals(31, logic.gameState);
        keys(-2, -5);
        screen.pointerPressed(380, 150);
        screen.pointerPressed(30, 170);
        assertEquals(800, logic.stats[13]);
        prop bought = (prop) logic.inventory.elementAt(0);
        assertEquals(1, bought.id);
        assertEquals(2, bought.count);
        // weaponLevels holds four entries per weapon with the level first, so 6 * 4 is weapon 6's
        // level. The first select, made while stats[29] is still low, changes nothing.
        keys(-2, -2, -2, -2, -5);
        assertEquals(800, logic.stats[13]);
        assertEquals(0, logic.weaponLevels[6 * 4]);
        logic.stats[29] = 100;
        keys(-5);
        assertEquals(300, logic.stats[13]);
        assertEquals(1, logic.weaponLevels[6 * 4]);
        // With only 10 left, buying the first item again changes neither the money nor the stack
        // of 2.
        logic.stats[13] = 10;
        keys(-1, -1, -1, -1, -1, -5);
        assertEquals(10, logic.stats[13]);
        assertEquals(2, bought.count);
        keys(-7);
        assertEquals(30, logic.gameState);

        walkTo(0, 2);
        talkTo(5);
        assertEquals(32, logic.gameState);
        keys(-5);
        assertEquals(0, logic.currentMission.missionId);
        assertEquals(1, logic.getMissionState((byte) 0));
        // Progress is set before the fight. The wait below then holds only once the mission has
        // been paid and cleared.
        logic.currentMission.progress = 4;
        int money = logic.stats[13];
        fight(30);
        // On each poll the hero is moved onto any dropped item of value 10 so that it gets picked
        // up.
        waitFor("the badge is picked up and the mission paid", () -> {
            for (int i = 0; i < logic.units.size(); i++)
                if (logic.units.elementAt(i) instanceof Item && ((Item) logic.units.elementAt(i)).value == 10) {
                    logic.player.x = ((Item) logic.units.elementAt(i)).x;
                    logic.player.y = ((Item) logic.units.elementAt(i)).y;
                }
            return logic.currentMission == null;
        });
        assertTrue(logic.isCleared(0));
        // The mission pays 300 and the badge 10. 元气 in stats[4] goes from 50 to 60, and stats[29]
        // goes from 100 to 110.
        assertEquals(money + 300 + 10, logic.stats[13]);
        assertEquals(50 + 10, logic.stats[4]);
        assertEquals(110, logic.stats[29]);
        talkTo(5);
        keys(-2, -5);
        assertEquals(1, logic.currentMission.missionId);
        // With a timer of 1, the mission runs out almost at once, ends uncleared, and its state
        // drops back to 0.
        logic.currentMission.timer = 1;
        waitFor("time runs out", () -> logic.currentMission == null);
        assertFalse(logic.isCleared(1));
        assertEquals(0, logic.getMissionState((byte) 1));

        walkTo(0, 3);
        logic.stats[13] = 2000;
        talkTo(1);
        assertTrue(logic.weaponOfferShown);
        int offered = logic.offeredWeapon;
        assertEquals(0, logic.weaponLevels[offered * 4]);
        // This tap lands on the offer's 是 button, and the weapon's price comes out of the 2000.
        screen.pointerPressed(15, 215);
        assertFalse(logic.weaponOfferShown);
        assertEquals(1, logic.weaponLevels[offered * 4]);
        assertEquals(2000 - logic.weaponPrice, logic.stats[13]);

        walkTo(1, 0);
        logic.stats[13] = 5000;
        talkTo(6);
        assertEquals(33, logic.gameState);
        // After moving down and selecting, -6 buys: all 5000 becomes 500 reputation in stats[30].
        keys(-2, -5, -6);
        assertEquals(0, logic.stats[13]);
        assertEquals(500, logic.stats[30]);
        logic.stats[13] = 5000;
        logic.stats[30] = Info.maxReputation;
        keys(-6);
        assertEquals("reputation at its top is refused", 5000, logic.stats[13]);
        keys(-7, -7);

        walkTo(1, 1);
        logic.stats[13] = 100;
        talkTo(8);
        assertEquals(35, logic.gameState);
        keys(-5, -5, -2, -5);
        assertEquals(35, logic.gameState);
        keys(-1, -5);
        for (int e = 1; e < 5; e++)
            assertFalse(logic.isCompleted(0, e));
        ((int[]) field("arenaDone"))[0] = 30;
        keys(-5);
        assertEquals(34, logic.gameState);
        assertEquals(0, logic.stats[13]);
        // Each of the five rounds waits for its enemies, or for the match to end, before fighting.
        for (int round = 0; round < 5; round++) {
            waitFor("round " + round, () -> !logic.enemies.isEmpty() || logic.matchResult != 0);
            fight(34);
        }
        waitFor("the match is won", () -> logic.matchResult != 0);
        assertTrue(logic.stats[13] >= 300);
        assertTrue(logic.isCompleted(0, -1));
        // A matchResult of 3 shows an extra screen first, and a tap moves it on to 4.
        if (logic.matchResult == 3)
            screen.pointerPressed(560, 200);
        assertEquals(4, logic.matchResult);
        assertEquals(1, logic.weaponLevels[2 * 4]);
        screen.pointerPressed(560, 200);
        assertEquals("the diary of the first level won", 9, ((Integer) field("guidePara")).intValue());
        screen.pointerPressed(320, 180);
        screen.pointerPressed(320, 180);
        assertEquals(35, logic.gameState);
    }
}
