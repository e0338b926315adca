package game;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it builds the game screen and shows it, and pauses it when the host
 * pauses or ends it. exitApp ends the program and openUrl hands an address to the host.
 */
public class GameMIDlet extends MIDlet {
    private static GameMIDlet instance;
    /**
     * Download addresses of the three promoted games, by promotion page; they point at this machine.
     */
    public String[] linkUrls = {"http://localhost/game1", "http://localhost/game2", "http://localhost/game3"};
    /**
     * The portal the title's second choice opens; it points at this machine too.
     */
    public String portalUrl = "http://localhost/portal";
    private GameScreen screen;

    public GameMIDlet() {
        instance = this;
    }

    protected void startApp() {
        try {
            if (this.screen == null) {
                this.screen = new GameScreen(this);
            }
            Display.getDisplay(this).setCurrent(this.screen);
        } catch (IOException ex) {
            ex.printStackTrace();
            exitApp();
        }
    }

    /**
     * The host pauses the MIDlet when its window is minimized: the game pauses as when hidden, and
     * saves.
     */
    protected void pauseApp() {
        if (this.screen != null)
            this.screen.hideNotify();
    }

    protected void destroyApp(boolean unconditional) {
        pauseApp();
    }

    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public void openUrl(String url) throws ConnectionNotFoundException {
        platformRequest(url);
    }
}
