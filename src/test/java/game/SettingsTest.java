package game;

import static game.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * In MicroEmulator's headless host: the volume page's drag, help, pausing while hidden, then a
 * game saved, lost and continued from the save, and a new game over the save that clears it.
 */
public class SettingsTest {
    @Test
    public void setsTheVolumeSavesContinuesAndClearsTheSave() throws Exception {
        start();
        waitFor("sound prompt", () -> logic.gameState == 1);
        screen.ae(-7);
        assertEquals(0, logic.volume);
        waitFor("intro", () -> logic.gameState == 3);
        screen.u(100, 100);
        waitFor("title", () -> logic.gameState == 4);
        screen.ae(-4);
        screen.ae(-4);
        screen.ae(-5);
        assertEquals(42, logic.gameState);
        screen.u(300, 200);
        screen.x(352, 200);
        assertEquals(4, logic.volume);
        screen.u(600, 350);
        screen.ae(-4);
        screen.ae(-4);
        screen.ae(-5);
        waitFor("title menu", () -> logic.gameState == 5);
        screen.u(320, 150);
        assertEquals(40, logic.gameState);
        screen.u(600, 350);

        screen.u(320, 110);
        if (logic.gameState == 43)
            screen.u(10, 350);
        waitFor("the story's first page", () -> logic.gameState == 52);
        screen.u(320, 180);
        screen.u(320, 180);
        waitFor("play", () -> logic.gameState == 30);
        screen.onHide();
        assertEquals(37, logic.gameState);
        screen.u(320, 180);
        assertEquals(30, logic.gameState);
        logic.stats[13] = 1234;
        logic.onExit();
        logic.stats[13] = 0;
        logic.player.health = 0;
        logic.player.dying = true;
        waitFor("the revive offer", () -> logic.gameState == 6);
        screen.ae(-7);
        waitFor("back on the title menu after dying", () -> logic.gameState == 5);
        screen.u(320, 70);
        waitFor("continued", () -> logic.gameState == 30);
        assertEquals(1234, logic.stats[13]);
        assertEquals(4, logic.volume);
        assertTrue(logic.player.health > 0);

        logic.player.health = 0;
        logic.player.dying = true;
        waitFor("the revive offer again", () -> logic.gameState == 6);
        screen.ae(-7);
        waitFor("back on the title menu", () -> logic.gameState == 5);
        screen.u(320, 110);
        assertEquals(43, logic.gameState);
        screen.u(10, 350);
        waitFor("a new game", () -> logic.gameState == 52);
        assertEquals(0, logic.stats[13]);
        RecordStore store = RecordStore.openRecordStore("save", false);
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        saved.skipBytes(13 * 2);
        assertEquals("the new game's save replaces the cleared one", 0, saved.readShort());
    }
}
