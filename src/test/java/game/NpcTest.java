package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.prop;
import com.galvelor.GameLib.GameLogic;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * In MicroEmulator's headless host: the NPCs' pages opened by talking to them: the shop, the
 * mission board with a mission won and one run out of time, the weapon offer, the reputation
 * purchase, and the arena.
 */
public class NpcTest {
    private GameScreen screen;
    private GameLogic logic;
    private int[] state;

    interface Condition {
        boolean holds();
    }

    private void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.holds(); i++)
            Thread.sleep(20);
        assertTrue(what, condition.holds());
    }

    private void keys(int... codes) {
        for (int i = 0; i < codes.length; i++)
            this.screen.ae(codes[i]);
    }

    /** Talks to the room's NPC of that role through its dialog. */
    private void talkTo(int variant) throws InterruptedException {
        for (int i = 0; i < this.logic.objects.length; i++) {
            Npc npc = (Npc) this.logic.objects[i];
            if (npc.variant == variant) {
                int index = i;
                this.logic.player.x = npc.x - 40;
                this.logic.player.y = npc.y;
                waitFor("in reach", () -> this.logic.focusedObject == index && this.logic.player.state <= Oneal.ANIM_WALK);
                keys(-5);
                while (this.state[0] == 3)
                    keys(-5);
                return;
            }
        }
        assertTrue("no NPC of role " + variant, false);
    }

    private void walkRightTo(int a, int r) throws InterruptedException {
        while (this.state[2] != a || this.state[3] != r) {
            int area = this.state[2], room = this.state[3];
            this.logic.player.x = this.logic.areaRight - 5;
            this.logic.player.y = 275;
            keys(-4);
            waitFor("past area " + area + " room " + room, () -> this.logic.gameState == 30 && (this.state[2] != area || this.state[3] != room));
            this.screen.af(-4);
        }
    }

    /** Hits each enemy in turn, away from the NPCs, until none is left or the state changes. */
    private void fight(int gameState) throws InterruptedException {
        Oneal hero = this.logic.player;
        for (int i = 0; i < 400 && this.logic.gameState == gameState && this.logic.matchResult == 0 && !this.logic.enemies.isEmpty(); i++) {
            Enemy enemy = (Enemy) this.logic.enemies.elementAt(0);
            hero.health = hero.maxHealth;
            if (!enemy.dying) {
                enemy.health = Math.min(enemy.health, 1);
                enemy.x = this.logic.areaRight - 150;
            }
            hero.x = enemy.x - 40;
            hero.y = enemy.y;
            hero.direction = 0;
            Thread.sleep(100);
            keys(-5);
            this.screen.af(-5);
        }
    }

    @Test
    public void eachNpcPageDoesItsJob() throws Exception {
        Headless.main(new String[]{"--resizableDevice", "640", "360", "--appclassloader", "system", "game.GameMIDlet"});
        for (int i = 0; i < 200 && (MIDletBridge.getCurrentMIDlet() == null || Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null); i++)
            Thread.sleep(50);
        this.screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        Field field = GameScreen.class.getDeclaredField("gameLogic");
        field.setAccessible(true);
        this.logic = (GameLogic) field.get(this.screen);
        field = GameLogic.class.getDeclaredField("state");
        field.setAccessible(true);
        this.state = (int[]) field.get(this.logic);
        waitFor("sound prompt", () -> this.logic.gameState == 1);
        keys(-7);
        waitFor("intro", () -> this.logic.gameState == 3);
        keys(-5);
        waitFor("title", () -> this.logic.gameState == 4);
        keys(-5);
        waitFor("title menu", () -> this.logic.gameState == 5);
        this.screen.u(320, 110);
        waitFor("the story's first page", () -> this.logic.gameState == 52);
        this.screen.u(320, 180);
        this.screen.u(320, 180);
        waitFor("play", () -> this.logic.gameState == 30);
        waitFor("the tutorial's last tip", () -> this.logic.tapToContinue);
        this.screen.u(320, 200);

        this.logic.stats[13] = 1000;
        talkTo(4);
        assertEquals(31, this.logic.gameState);
        keys(-2, -5, -4, -5);
        assertEquals(800, this.logic.stats[13]);
        prop bought = (prop) this.logic.inventory.elementAt(0);
        assertEquals(1, bought.id);
        assertEquals(2, bought.db);
        keys(-2, -2, -2, -2, -5);
        assertEquals(800, this.logic.stats[13]);
        assertEquals(0, this.logic.weaponLevels[6 * 4]);
        this.logic.stats[29] = 100;
        keys(-5);
        assertEquals(300, this.logic.stats[13]);
        assertEquals(1, this.logic.weaponLevels[6 * 4]);
        this.logic.stats[13] = 10;
        keys(-1, -1, -1, -1, -1, -5);
        assertEquals(10, this.logic.stats[13]);
        assertEquals(2, bought.db);
        keys(-7);
        assertEquals(30, this.logic.gameState);

        walkRightTo(0, 2);
        talkTo(5);
        assertEquals(32, this.logic.gameState);
        keys(-5);
        assertEquals(0, this.logic.currentMission.missionId);
        assertEquals(1, this.logic.getMissionState((byte) 0));
        this.logic.currentMission.progress = 4;
        int money = this.logic.stats[13];
        fight(30);
        waitFor("the badge is picked up and the mission paid", () -> {
            for (int i = 0; i < this.logic.units.size(); i++)
                if (this.logic.units.elementAt(i) instanceof Item && ((Item) this.logic.units.elementAt(i)).value == 10) {
                    this.logic.player.x = ((Item) this.logic.units.elementAt(i)).x;
                    this.logic.player.y = ((Item) this.logic.units.elementAt(i)).y;
                }
            return this.logic.currentMission == null;
        });
        assertTrue(this.logic.isCleared(0));
        assertEquals(money + 300 + 10, this.logic.stats[13]);
        assertEquals(50, this.logic.stats[4]);
        assertEquals(110, this.logic.stats[29]);
        talkTo(5);
        keys(-2, -5);
        assertEquals(1, this.logic.currentMission.missionId);
        this.logic.currentMission.timer = 1;
        waitFor("time runs out", () -> this.logic.currentMission == null);
        assertFalse(this.logic.isCleared(1));
        assertEquals(0, this.logic.getMissionState((byte) 1));

        walkRightTo(0, 3);
        this.logic.stats[13] = 2000;
        talkTo(1);
        assertTrue(this.logic.weaponOfferShown);
        int offered = this.logic.offeredWeapon;
        assertEquals(0, this.logic.weaponLevels[offered * 4]);
        keys(-6);
        assertFalse(this.logic.weaponOfferShown);
        assertEquals(1, this.logic.weaponLevels[offered * 4]);
        assertEquals(2000 - this.logic.weaponPrice, this.logic.stats[13]);

        walkRightTo(1, 0);
        this.logic.stats[13] = 5000;
        talkTo(6);
        assertEquals(33, this.logic.gameState);
        keys(-2, -5, -6);
        assertEquals(0, this.logic.stats[13]);
        assertEquals(500, this.logic.stats[30]);
        keys(-7, -7);

        walkRightTo(1, 1);
        this.logic.stats[13] = 100;
        talkTo(8);
        assertEquals(35, this.logic.gameState);
        keys(-5, -5, -2, -5);
        assertEquals(35, this.logic.gameState);
        keys(-1, -5);
        for (int e = 1; e < 5; e++)
            assertFalse(this.logic.isCompleted(0, e));
        Field done = GameLogic.class.getDeclaredField("arenaDone");
        done.setAccessible(true);
        ((int[]) done.get(this.logic))[0] = 30;
        keys(-5);
        assertEquals(34, this.logic.gameState);
        assertEquals(0, this.logic.stats[13]);
        for (int round = 0; round < 5; round++) {
            waitFor("round " + round, () -> !this.logic.enemies.isEmpty() || this.logic.matchResult != 0);
            fight(34);
        }
        waitFor("the match is won", () -> this.logic.matchResult != 0);
        assertTrue(this.logic.stats[13] >= 300);
        assertTrue(this.logic.isCompleted(0, -1));
        if (this.logic.matchResult == 3)
            this.screen.u(560, 200);
        assertEquals(4, this.logic.matchResult);
        assertEquals(1, this.logic.weaponLevels[2 * 4]);
        this.screen.u(560, 200);
        assertEquals(35, this.logic.gameState);
    }
}
