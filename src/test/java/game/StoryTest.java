package game;

import static game.Host.*;
import static org.junit.Assert.assertEquals;

import com.galvelor.GameCore.Enemy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * In MicroEmulator's headless host, the main story from a new game: the master's tip holding the
 * world until its tap, the master met and his pages, then the boss of 废车场 fought under his bar,
 * each moving the main task and the objective on.
 */
public class StoryTest {
    /** Taps through the guide pages that open, and gives the pages seen in turn. */
    private List<Integer> pagesRead() throws Exception {
        List<Integer> seen = new ArrayList<>();
        waitFor("a guide page", () -> logic.gameState == 52);
        while (logic.gameState == 52) {
            Integer para = (Integer) field("guidePara");
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(para))
                seen.add(para);
            screen.pointerPressed(320, 180);
            Thread.sleep(100);
        }
        return seen;
    }

    @Test
    public void theMasterIsMetThenTheBossOfTheScrapyardBeaten() throws Exception {
        newGame();
        assertEquals(0, logic.currentTask.missionId);
        assertEquals(0, logic.storyFlags[9]);
        walkTo(0, 1);
        waitFor("the tutorial's last tip, the master's words", () -> logic.tapToContinue);
        Enemy enemy = (Enemy) logic.enemies.elementAt(0);
        logic.player.x = enemy.x - 40;
        logic.player.y = enemy.y;
        int health = logic.player.health, x = enemy.x;
        Thread.sleep(1500);
        assertEquals("the world waits for the tip's tap", health, logic.player.health);
        assertEquals(x, enemy.x);
        screen.pointerPressed(320, 200);
        assertEquals(1, logic.storyFlags[2]);
        waitFor("the fight goes on", () -> logic.player.health < health);
        logic.invincibleTimer = 100000;
        talkTo(0);
        assertEquals(Arrays.asList(1, 2, 3), pagesRead());
        assertEquals(1, logic.currentTask.missionId);
        assertEquals(1, logic.storyFlags[9]);

        walkTo(3, 1);
        Enemy boss = null;
        for (int i = 0; i < logic.enemies.size(); i++)
            if (((Enemy) logic.enemies.elementAt(i)).unitId > 22)
                boss = (Enemy) logic.enemies.elementAt(i);
        Enemy theBoss = boss;
        waitFor("the boss's bar", () -> logic.bossEnemyIndex >= 0 && logic.enemies.elementAt(logic.bossEnemyIndex) == theBoss);
        fight(30);
        assertEquals(Arrays.asList(4, 8), pagesRead());
        assertEquals(2, logic.currentTask.missionId);
        assertEquals(3, logic.storyFlags[9]);
    }
}
