package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvelor.GameLib.GameLogic;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless host on a 640x360 screen and walks the start job:
 * logo, sound prompt, loading, intro, title, title menu, exit confirm, exit promotion, exit.
 */
public class StartTest {
    private GameLogic logic;

    private void waitFor(int gameState) throws InterruptedException {
        for (int i = 0; i < 200 && this.logic.gameState != gameState; i++)
            Thread.sleep(50);
        assertEquals(gameState, this.logic.gameState);
    }

    @Test
    public void startsAndExitsThroughTheTitleMenu() throws Exception {
        Headless.main(new String[]{"--resizableDevice", "640", "360", "--appclassloader", "system", "game.GameMIDlet"});
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 200 && Display.getDisplay(midlet).getCurrent() == null; i++)
            Thread.sleep(50);
        GameScreen screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
        assertEquals(640, screen.getWidth());
        assertEquals(360, screen.getHeight());
        Field field = GameScreen.class.getDeclaredField("gameLogic");
        field.setAccessible(true);
        this.logic = (GameLogic) field.get(screen);

        waitFor(1);
        screen.ae(-6);
        waitFor(3);
        assertEquals(100, this.logic.loadingProgress);
        screen.u(100, 100);
        waitFor(4);
        screen.u(this.logic.centerX, 340);
        waitFor(5);
        for (int i = 0; i < 4; i++)
            screen.ae(-2);
        screen.ae(-5);
        assertTrue(this.logic.pushDialogShown);
        screen.ae(-6);
        waitFor(39);
        screen.u(600, 350);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
            Thread.sleep(50);
        assertFalse(MIDletBridge.getCurrentMIDlet() == midlet);
    }
}
