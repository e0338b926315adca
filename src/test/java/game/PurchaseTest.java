package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import billing.Sms;

import com.galvelor.GameLib.GameLogic;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * In MicroEmulator's headless host: each SMS offer answered unpaid by the billing stand-in gives
 * nothing; set to paid here, each gives its product; then the exit promotion turns and opens.
 */
public class PurchaseTest {
    private GameScreen screen;
    private GameLogic logic;
    private int[] state;

    interface Condition {
        boolean holds();
    }

    private void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.holds(); i++)
            Thread.sleep(20);
        assertTrue(what, condition.holds());
    }

    /** Says yes to the pitch on screen and waits for the send's answer. */
    private void buy(int answer) throws InterruptedException {
        assertEquals(6, this.logic.gameState);
        this.screen.ae(-6);
        assertEquals(1, this.logic.smsState);
        waitFor("the answer", () -> this.logic.smsState == answer);
        this.screen.ae(-7);
    }

    /** Walks through the right exits until the hero stands at the right edge of area a's room r. */
    private void walkRightTo(int a, int r) throws InterruptedException {
        while (this.state[2] != a || this.state[3] != r) {
            int area = this.state[2], room = this.state[3];
            this.logic.player.x = this.logic.areaRight - 5;
            this.logic.player.y = 275;
            this.screen.ae(-4);
            waitFor("past area " + area + " room " + room, () -> this.logic.gameState == 30 && (this.state[2] != area || this.state[3] != room));
            this.screen.af(-4);
        }
    }

    @Test
    public void offersAnswerUnpaidAndGiveEachProductWhenPaid() throws Exception {
        Headless.main(new String[]{"--resizableDevice", "640", "360", "--appclassloader", "system", "game.GameMIDlet"});
        for (int i = 0; i < 200 && (MIDletBridge.getCurrentMIDlet() == null || Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null); i++)
            Thread.sleep(50);
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        this.screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
        Field field = GameScreen.class.getDeclaredField("gameLogic");
        field.setAccessible(true);
        this.logic = (GameLogic) field.get(this.screen);
        field = GameLogic.class.getDeclaredField("state");
        field.setAccessible(true);
        this.state = (int[]) field.get(this.logic);
        waitFor("sound prompt", () -> this.logic.gameState == 1);
        this.screen.ae(-6);
        waitFor("intro", () -> this.logic.gameState == 3);
        this.screen.ae(-5);
        waitFor("title", () -> this.logic.gameState == 4);
        this.screen.ae(-5);
        waitFor("title menu", () -> this.logic.gameState == 5);
        this.screen.u(320, 110);
        if (this.logic.gameState == 43)
            this.screen.u(10, 350);
        waitFor("the story's first page", () -> this.logic.gameState == 52);
        this.screen.u(320, 180);
        this.screen.u(320, 180);
        waitFor("play", () -> this.logic.gameState == 30);

        this.screen.ae('3');
        assertTrue(this.logic.motorOfferShown);
        this.screen.ae(-5);
        assertEquals(1, this.logic.purchaseType);
        buy(2);
        assertEquals(30, this.logic.gameState);
        assertEquals(0, this.logic.purchased[1]);
        this.screen.ae(-7);
        this.screen.ae(-5);
        assertEquals(2, this.logic.purchaseType);
        buy(2);
        assertEquals(0, this.logic.stats[13]);
        walkRightTo(1, 1);
        this.logic.player.x = this.logic.areaRight - 5;
        this.screen.ae(-4);
        waitFor("the story gate", () -> this.logic.gameState == 6);
        assertEquals(0, this.logic.purchaseType);
        buy(2);
        this.screen.af(-4);
        assertEquals(1, this.state[2]);

        this.logic.billing = new Sms() {
            public boolean send(int product) {
                return true;
            }
        };
        this.logic.player.x = this.logic.areaRight - 5;
        this.screen.ae(-4);
        waitFor("the story gate again", () -> this.logic.gameState == 6);
        buy(3);
        this.screen.af(-4);
        assertEquals(1, this.logic.purchased[0]);
        walkRightTo(11, 0);
        this.screen.ae('3');
        this.screen.ae(-5);
        buy(3);
        assertEquals(1, this.logic.purchased[1]);
        this.screen.ae('3');
        assertEquals(7, this.logic.player.typeId);
        this.screen.ae(-7);
        this.screen.ae(-2);
        this.screen.ae(-2);
        assertEquals(2, this.logic.shopIndex);
        this.screen.ae(-1);
        this.screen.ae(-5);
        assertEquals(3, this.logic.purchaseType);
        buy(3);
        assertEquals(10000, this.logic.stats[4]);
        this.screen.ae(-7);
        this.screen.ae(-1);
        this.screen.ae(-5);
        buy(3);
        assertEquals(20000, this.logic.stats[13]);
        this.logic.player.health = 0;
        this.logic.player.dying = true;
        waitFor("the revive offer", () -> this.logic.gameState == 6);
        assertEquals(4, this.logic.purchaseType);
        buy(3);
        assertEquals(30, this.logic.gameState);
        assertEquals(this.logic.player.maxHealth, this.logic.player.health);
        assertTrue(this.logic.invincibleTimer > 300);

        this.logic.billing = new Sms();
        this.logic.player.health = 0;
        this.logic.player.dying = true;
        waitFor("the revive offer again", () -> this.logic.gameState == 6);
        buy(2);
        waitFor("the title menu", () -> this.logic.gameState == 5);
        for (int i = 0; i < 4; i++)
            this.screen.ae(-2);
        this.screen.ae(-5);
        this.screen.ae(-6);
        waitFor("the exit promotion", () -> this.logic.gameState == 39);
        field = GameLogic.class.getDeclaredField("page");
        field.setAccessible(true);
        this.screen.u(400, 150);
        this.screen.x(300, 150);
        assertEquals(1, field.getInt(this.logic));
        this.screen.u(10, 350);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
            Thread.sleep(50);
        assertFalse(MIDletBridge.getCurrentMIDlet() == midlet);
    }
}
