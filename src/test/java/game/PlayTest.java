/*
 * Plays a single game, started once in the @BeforeClass method and shared by every test. JUnit
 * does not fix the order of tests, and the hero keeps whatever position and room the last test
 * left. For that reason each test begins with walkTo to reach a known room. Tests write hero
 * fields directly (position, health, direction, SP) to set up a situation quickly, then press keys
 * or tap. Because the game advances on its own thread, they poll with waitFor instead of asserting
 * at once.
 */
package game;

import static game.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.prop;
import com.galvelor.GameLib.Info;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plays the game running in MicroEmulator's headless host: a new game from the title menu, then
 * walking, the room edges and exits, fighting (enemies closing in, defence, a finisher at the
 * edge, a rush with bare hands), picking up money, 元气 and weapons, and talking, by keys and taps.
 */
public class PlayTest {
    @BeforeClass
    public static void startNewGame() throws Exception {
        newGame();
        waitFor("the tutorial's last tip waits for a tap", () -> logic.tapToContinue);
        // Until this tap clears the tutorial's tip, keys and taps do not reach play, so every test
        // depends on it.
        screen.pointerPressed(320, 200);
        assertFalse(logic.tapToContinue);
    }

    @Test
    public void walksWithKeysAndThePadAndStopsAtTheRoomEdge() throws Exception {
        walkTo(0, 0);
        Oneal hero = logic.player;
        int x = hero.x;
        // As in walkTo, -4 walks right and -3 walks left.
        screen.keyPressed(-4);
        waitFor("walks right", () -> hero.x > x + 30);
        screen.keyReleased(-4);
        waitFor("stops", () -> hero.state == Oneal.ANIM_IDLE);
        int y = hero.y;
        // The touch pad's down arrow sits at (60, 290), and it moves the hero for as long as it is
        // held.
        screen.pointerPressed(60, 290);
        waitFor("the pad's down arrow walks down", () -> hero.y > y);
        screen.pointerReleased(60, 290);
        // Starting 30 px in and walking left for 600 ms goes past the left edge. The hero is held
        // at areaLeft, and the room number stays 0, so the first room's left edge is no exit.
        hero.x = 30;
        screen.keyPressed(-3);
        Thread.sleep(600);
        screen.keyReleased(-3);
        assertTrue(hero.x >= logic.areaLeft);
        assertEquals(0, state[3]);
    }

    @Test
    public void walksThroughTheExitsIntoTheNextRoomAndArea() throws Exception {
        walkTo(0, 3);
        // Entering the next area puts the hero near its left end, below x 100. Going back puts him
        // within 100 px of the previous room's right edge.
        logic.player.x = logic.areaRight - 5;
        screen.keyPressed(-4);
        waitFor("the next area", () -> logic.gameState == 30 && state[2] == 1);
        screen.keyReleased(-4);
        assertEquals(0, state[3]);
        assertTrue(logic.player.x < 100);
        logic.player.x = logic.areaLeft + 5;
        screen.keyPressed(-3);
        waitFor("back in the first area's last room", () -> logic.gameState == 30 && state[2] == 0 && state[3] == 3);
        screen.keyReleased(-3);
        assertTrue(logic.player.x > logic.areaRight - 100);
    }

    /** Presses fire once the hero is idle, for each step of his weapon's combo in turn. */
    private void playCombo(Oneal hero) throws InterruptedException {
        // Info.heroCombos lists, per weapon, the animation state of each combo step. Every press
        // waits for the hero to be idle, so each press plays exactly the next step.
        byte[] combo = Info.heroCombos[hero.weaponId];
        for (int step = 0; step < combo.length; step++) {
            waitFor("idle", () -> hero.state == Oneal.ANIM_IDLE);
            screen.keyPressed(-5);
            screen.keyReleased(-5);
            int expected = combo[step];
            waitFor("step " + step, () -> hero.state == expected);
        }
    }

    @Test
    public void eachFirePressPlaysTheCombosNextStep() throws Exception {
        walkTo(0, 0);
        Oneal hero = logic.player;
        playCombo(hero);
        waitFor("idle after the combo", () -> hero.state == Oneal.ANIM_IDLE);
        // After the last step, comboStep returns to 0 and the next press starts the combo again.
        assertEquals(0, hero.comboStep);
    }

    @Test
    public void theHeroHitsAnEnemyUntilItDiesAndPicksUpWhatItDrops() throws Exception {
        walkTo(0, 1);
        Oneal hero = logic.player;
        // The last enemy in the list is chosen, and the loop gives up after 200 tries.
        Enemy enemy = (Enemy) logic.enemies.elementAt(logic.enemies.size() - 1);
        int money = logic.stats[13], qi = logic.stats[4];
        for (int i = 0; i < 200 && logic.enemies.contains(enemy); i++) {
            // Health is refilled and the hero is set 40 px to the enemy's left, facing it, before
            // each tap of the attack button at (580, 290).
            hero.health = hero.maxHealth;
            hero.x = enemy.x - 40;
            hero.y = enemy.y;
            hero.direction = 0;
            screen.pointerPressed(580, 290);
            Thread.sleep(40);
            screen.pointerReleased(580, 290);
            Thread.sleep(80);
            // While the enemy is wounded but still alive, targetEnemyIndex must point at it.
            if (enemy.health < enemy.maxHealth && enemy.health > 0)
                assertEquals(enemy, logic.enemies.elementAt(logic.targetEnemyIndex));
        }
        assertFalse("the enemy died and was removed", logic.enemies.contains(enemy));
        assertTrue(enemy.health <= 0);
        // Standing where it died picks up its drop, which raises money by 10 and 元气 by 10.
        hero.x = enemy.x;
        hero.y = enemy.y;
        waitFor("its money and 元气 are picked up", () -> logic.stats[13] == money + 10 && logic.stats[4] == qi + 10);
    }

    @Test
    public void anEnemyWalksUpToAHeroStandingStillAndHurtsHimLessHisDefence() throws Exception {
        walkTo(0, 1);
        Oneal hero = logic.player;
        Enemy enemy = (Enemy) logic.enemies.elementAt(0);
        hero.health = hero.maxHealth;
        // The hero stands still 120 px away, so the enemy has to walk up before hitting. The
        // damage is the table's attack value minus the hero's defense.
        hero.x = enemy.x - 120;
        hero.y = enemy.y;
        waitFor("an enemy hits", () -> hero.health < hero.maxHealth);
        assertEquals(Info.enemyStatTable[1][1] - hero.defense, hero.maxHealth - hero.health);
    }

    @Test
    public void aFinisherAtTheRoomsEdgeLeavesTheHeroInside() throws Exception {
        walkTo(0, 0);
        Oneal hero = logic.player;
        // The hero stands 5 px inside the left edge with direction 1. One more fire after the full
        // combo starts the finisher, and afterwards he ends exactly on areaLeft.
        hero.x = logic.areaLeft + 5;
        hero.direction = 1;
        playCombo(hero);
        screen.keyPressed(-5);
        screen.keyReleased(-5);
        waitFor("the finisher", () -> hero.finisherActive);
        waitFor("the finisher ends", () -> !hero.finisherActive && hero.state == Oneal.ANIM_IDLE);
        assertEquals(logic.areaLeft, hero.x);
    }

    @Test
    public void aRushWithBareHandsKeepsTheSp() throws Exception {
        walkTo(0, 0);
        // '1' puts down a held weapon, which leaves the hero bare-handed before the rush key '#'.
        // A bare-handed rush spends no SP and does not start.
        if (logic.player.weaponId > 0)
            screen.keyPressed('1');
        logic.player.SP = logic.player.maxSp;
        screen.keyPressed('#');
        assertEquals(logic.player.maxSp, logic.player.SP);
        assertFalse(logic.player.rushActive);
    }

    @Test
    public void talksToAnNpcStepByStep() throws Exception {
        walkTo(0, 0);
        Npc npc = (Npc) logic.objects[0];
        logic.player.x = npc.x - 40;
        logic.player.y = npc.y;
        waitFor("in reach", () -> logic.focusedObject == 0);
        screen.keyPressed(-5);
        waitFor("the dialog bar opens", () -> state[0] == 3);
        // The dialog bar shows the NPC's dialog index in state[22] and the current entry in
        // state[23]. Each tap advances one entry until the bar closes and the shop page opens.
        assertEquals(npc.talkIndex, state[22]);
        for (int entry = 0; entry < Info.dialogLines[state[22]].length; entry++) {
            assertEquals(entry, state[23]);
            screen.pointerPressed(320, 200);
        }
        assertEquals(0, state[0]);
        assertEquals("the shopkeeper's page", 31, logic.gameState);
        screen.keyPressed(-7);
    }

    /** The attack of the weapon in reach on the ground, or 0. */
    private int groundAttack() {
        // The item in reach stores its attack in data[0].
        Item item = logic.nearItem;
        return item == null ? 0 : item.data[0];
    }

    @Test
    public void grabsTheWeaponOnTheGroundAndPutsItDown() throws Exception {
        walkTo(0, 1);
        Oneal hero = logic.player;
        // This spot in room 1 is close enough to the weapon lying there to bring up the compare
        // drawer.
        hero.x = 400;
        hero.y = 300;
        waitFor("the compare drawer's weapon", () -> groundAttack() > 0);
        int attack = groundAttack();
        // The ground weapon's attack lies between the entries at weaponStatStride and
        // weaponStatStride + 5 of Info.weaponStats.
        assertTrue(attack >= Info.weaponStats[Info.weaponStatStride] && attack <= Info.weaponStats[Info.weaponStatStride + 5]);
        screen.keyPressed('1');
        assertEquals(1, hero.weaponId);
        // Weapon 1's entries begin at weaponLevels[4]: [4] is its level and [5] is its attack.
        assertEquals(1, logic.weaponLevels[4]);
        assertEquals(attack, logic.weaponLevels[5]);
        waitFor("the weapon guide", () -> logic.gameState == 52);
        screen.pointerPressed(320, 180);
        screen.pointerPressed(320, 180);
        assertEquals(30, logic.gameState);
        screen.keyPressed('1');
        assertEquals(0, hero.weaponId);
        waitFor("it lies on the ground with its attack", () -> groundAttack() == attack);
        // Lowering the owned copy's attack by one makes the ground copy the better one. Picking it
        // up then raises the owned attack back to the ground copy's value.
        logic.weaponLevels[5] = (short) (attack - 1);
        assertTrue("the drawer's (+n)", groundAttack() - logic.weaponLevels[5] > 0);
        screen.keyPressed('1');
        assertEquals("the better copy raises the owned one", attack, logic.weaponLevels[5]);
    }

    @Test
    public void anAchievementPopsUpAndPaysOnce() throws Exception {
        walkTo(0, 0);
        // Writing 100 into stats[14] fulfils achievement 0, which pays 500 on top of 0. After the
        // tap and a further 300 ms, no second popup appears and the money stays 500, so it pays
        // once.
        logic.stats[13] = 0;
        logic.stats[14] = 100;
        waitFor("the popup waits for a tap", () -> logic.waitingForContinue);
        assertTrue(logic.isAchievementDone(0));
        assertEquals(500, logic.stats[13]);
        screen.pointerPressed(560, 200);
        assertFalse(logic.waitingForContinue);
        Thread.sleep(300);
        assertFalse(logic.waitingForContinue);
        assertEquals(500, logic.stats[13]);
    }

    @Test
    public void picksUpAPotionAndDrinksIt() throws Exception {
        walkTo(0, 0);
        // At x 800 in room 0 the hero walks onto a potion, which lands in the empty inventory as
        // item id 1.
        logic.player.x = 800;
        logic.player.y = 300;
        waitFor("the potion is in the inventory", () -> logic.inventory.size() == 1);
        prop potion = (prop) logic.inventory.elementAt(0);
        assertEquals(1, potion.id);
        logic.player.health = 10;
        // '7' drinks it and heals 40% of maxHealth with integer division. For example, a maxHealth
        // of 100 takes health from 10 to 50.
        screen.keyPressed('7');
        assertEquals(10 + logic.player.maxHealth * 40 / 100, logic.player.health);
        assertEquals(0, logic.inventory.size());
    }
}
