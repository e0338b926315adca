package game;

import static game.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Starts the game in MicroEmulator's headless host on a 640x360 screen and walks the start job:
 * logo, sound prompt and volume page, loading, intro, title, title menu, exit confirm, exit
 * promotion, exit.
 */
public class StartTest {
    @Test
    public void startsAndExitsThroughTheTitleMenu() throws Exception {
        start();
        assertEquals(640, screen.getWidth());
        assertEquals(360, screen.getHeight());
        waitFor("sound prompt", () -> logic.gameState == 1);
        screen.keyPressed(-6);
        waitFor("sound on: the volume page after loading", () -> logic.gameState == 42);
        assertEquals(100, logic.loadingProgress);
        screen.keyPressed(-7);
        assertEquals(3, logic.gameState);
        screen.pointerPressed(100, 100);
        waitFor("title", () -> logic.gameState == 4);
        screen.pointerPressed(logic.centerX, 340);
        waitFor("title menu", () -> logic.gameState == 5);
        for (int i = 0; i < 4; i++)
            screen.keyPressed(-2);
        screen.keyPressed(-5);
        assertTrue(logic.pushDialogShown);
        screen.keyPressed(-6);
        waitFor("exit promotion", () -> logic.gameState == 39);
        screen.pointerPressed(600, 350);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
            Thread.sleep(50);
        assertFalse(MIDletBridge.getCurrentMIDlet() == midlet);
    }
}
