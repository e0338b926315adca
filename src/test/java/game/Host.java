package game;

import static org.junit.Assert.assertTrue;

import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameLib.GameLogic;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game as each test class starts it in its own JVM: in MicroEmulator's headless host on a
 * 640x360 screen, with its screen, logic and state array, and the waits and moves tests drive it by.
 */
class Host {
    static GameMIDlet midlet;
    static GameScreen screen;
    static GameLogic logic;
    static int[] state;

    interface Condition {
        boolean holds();
    }

    static void start() throws Exception {
        Headless.main(new String[]{"--resizableDevice", "640", "360", "--appclassloader", "system", "game.GameMIDlet"});
        for (int i = 0; i < 200 && (MIDletBridge.getCurrentMIDlet() == null || Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null); i++)
            Thread.sleep(50);
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
        Field field = GameScreen.class.getDeclaredField("gameLogic");
        field.setAccessible(true);
        logic = (GameLogic) field.get(screen);
        state = (int[]) field("state");
    }

    /** A private field of the game logic. */
    static Object field(String name) throws Exception {
        Field field = GameLogic.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(logic);
    }

    static void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.holds(); i++)
            Thread.sleep(20);
        assertTrue(what, condition.holds());
    }

    static void keys(int... codes) {
        for (int i = 0; i < codes.length; i++)
            screen.keyPressed(codes[i]);
    }

    /** From the sound prompt (no sound) through the title menu's new game to the story's first page. */
    static void storyPage() throws Exception {
        start();
        waitFor("sound prompt", () -> logic.gameState == 1);
        keys(-7);
        waitFor("intro", () -> logic.gameState == 3);
        keys(-5);
        waitFor("title", () -> logic.gameState == 4);
        keys(-5);
        waitFor("title menu", () -> logic.gameState == 5);
        screen.pointerPressed(320, 110);
        if (logic.gameState == 43)
            screen.pointerPressed(10, 350);
        waitFor("the story's first page", () -> logic.gameState == 52);
    }

    /** A new game, with the story's first page read, in play. */
    static void newGame() throws Exception {
        storyPage();
        screen.pointerPressed(320, 180);
        screen.pointerPressed(320, 180);
        waitFor("play", () -> logic.gameState == 30);
    }

    /** Talks to the room's NPC of that role through its dialog. */
    static void talkTo(int role) throws InterruptedException {
        for (int i = 0; i < logic.objects.length; i++) {
            Npc npc = (Npc) logic.objects[i];
            if (npc.role == role) {
                int index = i;
                logic.player.x = npc.x - 40;
                logic.player.y = npc.y;
                waitFor("in reach", () -> logic.focusedObject == index && logic.player.state <= Oneal.ANIM_WALK);
                keys(-5);
                while (state[0] == 3)
                    keys(-5);
                return;
            }
        }
        assertTrue("no NPC of role " + role, false);
    }

    /** Hits each enemy in turn, away from the NPCs, until none is left or the state changes. */
    static void fight(int gameState) throws InterruptedException {
        Oneal hero = logic.player;
        for (int i = 0; i < 400 && logic.gameState == gameState && logic.matchResult == 0 && !logic.enemies.isEmpty(); i++) {
            Enemy enemy = (Enemy) logic.enemies.elementAt(0);
            hero.health = hero.maxHealth;
            if (!enemy.dying) {
                enemy.health = Math.min(enemy.health, 1);
                enemy.x = logic.areaRight - 150;
            }
            hero.x = enemy.x - 40;
            hero.y = enemy.y;
            hero.direction = 0;
            Thread.sleep(100);
            keys(-5);
            screen.keyReleased(-5);
        }
    }

    /** Walks through the rooms' right exits, or left ones to go back, into the area's room. */
    static void walkTo(int area, int room) throws InterruptedException {
        while (state[2] != area || state[3] != room) {
            int fromArea = state[2], fromRoom = state[3];
            boolean right = fromArea * 100 + fromRoom < area * 100 + room;
            logic.player.x = right ? logic.areaRight - 5 : logic.areaLeft + 5;
            logic.player.y = 275;
            screen.keyPressed(right ? -4 : -3);
            waitFor("past area " + fromArea + " room " + fromRoom, () -> logic.gameState == 30 && (state[2] != fromArea || state[3] != fromRoom));
            screen.keyReleased(right ? -4 : -3);
        }
    }
}
