package game;

import static game.Host.*;
import static org.junit.Assert.assertEquals;

import com.galvelor.GameCore.prop;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * In MicroEmulator's headless host: the volume page after the sound prompt's yes, the title's
 * fourth choice and the menu's help, then a game saved as play goes, paused by the host, lost and
 * continued from the save with the volume kept, and a new game over the save that clears it.
 */
public class SettingsTest {
    /** The hero dies and the revive offer is refused: back on the title menu. */
    private void die() throws Exception {
        logic.player.health = 0;
        logic.player.dying = true;
        waitFor("the revive offer", () -> logic.gameState == 6);
        screen.keyPressed(-7);
        waitFor("back on the title menu after dying", () -> logic.gameState == 5);
    }

    /** After dying, the title menu's continue loads the save. */
    private void dieAndContinue() throws Exception {
        die();
        screen.pointerPressed(320, 70);
        waitFor("continued", () -> logic.gameState == 30);
    }

    @Test
    public void setsTheVolumeSavesAsPlayGoesContinuesAndClearsTheSave() throws Exception {
        start();
        waitFor("sound prompt", () -> logic.gameState == 1);
        screen.keyPressed(-6);
        waitFor("the volume page after loading", () -> logic.gameState == 42);
        screen.pointerPressed(300, 200);
        screen.pointerDragged(352, 200);
        assertEquals(4, logic.volume);
        screen.pointerPressed(600, 350);
        assertEquals(3, logic.gameState);
        screen.pointerPressed(100, 100);
        waitFor("title", () -> logic.gameState == 4);
        screen.keyPressed(-3);
        screen.keyPressed(-5);
        assertEquals("the fourth choice: about", 41, logic.gameState);
        screen.pointerPressed(600, 350);
        assertEquals(5, logic.gameState);
        screen.pointerPressed(320, 150);
        assertEquals(40, logic.gameState);
        screen.pointerPressed(600, 350);

        screen.pointerPressed(320, 110);
        if (logic.gameState == 43)
            screen.pointerPressed(10, 350);
        waitFor("the story's first page", () -> logic.gameState == 52);
        screen.pointerPressed(320, 180);
        screen.pointerPressed(320, 180);
        waitFor("play", () -> logic.gameState == 30);
        logic.player.x = 800;
        logic.player.y = 300;
        waitFor("the potion is held", () -> logic.inventory.size() == 1);
        walkTo(0, 1);
        dieAndContinue();
        assertEquals("the room entered last", 1, state[3]);
        assertEquals(1, ((prop) logic.inventory.elementAt(0)).id);

        logic.volume = 1;
        logic.saveGame();
        logic.volume = 4;
        dieAndContinue();
        assertEquals("the volume chosen in this run", 4, logic.volume);

        midlet.pauseApp();
        assertEquals(37, logic.gameState);
        screen.pointerPressed(320, 180);
        assertEquals(30, logic.gameState);

        die();
        screen.pointerPressed(320, 110);
        assertEquals(43, logic.gameState);
        screen.pointerPressed(10, 350);
        waitFor("a new game", () -> logic.gameState == 52);
        assertEquals(0, logic.stats[13]);
        RecordStore store = RecordStore.openRecordStore("save", false);
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        saved.skipBytes(13 * 2);
        assertEquals("the new game's save replaces the cleared one", 0, saved.readShort());
    }
}
