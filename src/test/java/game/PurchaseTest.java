/*
 * Runs each SMS product through buy(), which sends from the pitch screen (state 6) and waits for
 * smsState to answer. The first part uses the default billing.Sms, which answers 2: nothing is
 * granted and the story gate keeps the hero in area 3. The test then replaces logic.billing with
 * an Sms whose send always returns true, so each answer is 3 and each product is granted. Finally
 * it restores the default billing, refuses a revive, and opens the exit promotion from the title
 * menu.
 */
package game;

import static game.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import billing.Sms;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * In MicroEmulator's headless host: each SMS offer answered unpaid by billing.Sms gives
 * nothing; set to paid here, each gives its product; then the exit promotion turns and opens.
 */
public class PurchaseTest {
    /** Says yes to the pitch on screen and waits for the send's answer. */
    private void buy(int answer) throws InterruptedException {
        assertEquals(6, logic.gameState);
        // -6 sends the SMS, and smsState stays 1 until the answer arrives. -7 then closes the
        // answer.
        screen.keyPressed(-6);
        assertEquals(1, logic.smsState);
        waitFor("the answer", () -> logic.smsState == answer);
        screen.keyPressed(-7);
    }

    @Test
    public void offersAnswerUnpaidAndGiveEachProductWhenPaid() throws Exception {
        newGame();

        // '3' brings up the offer for purchase type 1, and the following -7 and -5 move on to type
        // 2.
        screen.keyPressed('3');
        assertTrue(logic.motorOfferShown);
        screen.keyPressed(-5);
        assertEquals(1, logic.purchaseType);
        buy(2);
        assertEquals(30, logic.gameState);
        assertEquals(0, logic.purchased[1]);
        screen.keyPressed(-7);
        screen.keyPressed(-5);
        assertEquals(2, logic.purchaseType);
        buy(2);
        assertEquals(0, logic.stats[13]);
        walkTo(3, 1);
        // Walking right out of area 3 room 1 meets the story gate, purchase type 0. Unpaid, the
        // hero stays in area 3.
        logic.player.x = logic.areaRight - 5;
        screen.keyPressed(-4);
        waitFor("the story gate", () -> logic.gameState == 6);
        assertEquals(0, logic.purchaseType);
        buy(2);
        screen.keyReleased(-4);
        assertEquals(3, state[2]);

        // From here every send counts as paid, so smsState answers 3.
        logic.billing = new Sms() {
            public boolean send(int product) {
                return true;
            }
        };
        logic.player.x = logic.areaRight - 5;
        screen.keyPressed(-4);
        waitFor("the story gate again", () -> logic.gameState == 6);
        buy(3);
        screen.keyReleased(-4);
        assertEquals(1, logic.purchased[0]);
        walkTo(11, 0);
        screen.keyPressed('3');
        screen.keyPressed(-5);
        buy(3);
        assertEquals(1, logic.purchased[1]);
        screen.keyPressed('3');
        // With product 1 bought, '3' changes the hero's typeId to 7 instead of showing the offer.
        assertEquals(7, logic.player.typeId);
        screen.keyPressed(-7);
        screen.keyPressed(-2);
        screen.keyPressed(-2);
        assertEquals(2, logic.shopIndex);
        screen.keyPressed(-1);
        screen.keyPressed(-5);
        // Two downs and one up in the shop select purchase type 3, which grants 10000 元气. One more
        // up selects the product that grants 20000 money.
        assertEquals(3, logic.purchaseType);
        buy(3);
        assertEquals(10000, logic.stats[4]);
        screen.keyPressed(-7);
        screen.keyPressed(-1);
        screen.keyPressed(-5);
        buy(3);
        assertEquals(20000, logic.stats[13]);
        // Setting health to 0 and dying brings up the revive offer, type 4. Paid, it restores full
        // health and more than 300 of invincibility.
        logic.player.health = 0;
        logic.player.dying = true;
        waitFor("the revive offer", () -> logic.gameState == 6);
        assertEquals(4, logic.purchaseType);
        buy(3);
        assertEquals(30, logic.gameState);
        assertEquals(logic.player.maxHealth, logic.player.health);
        assertTrue(logic.invincibleTimer > 300);

        logic.billing = new Sms();
        logic.player.health = 0;
        logic.player.dying = true;
        waitFor("the revive offer again", () -> logic.gameState == 6);
        buy(2);
        waitFor("the title menu", () -> logic.gameState == 5);
        // Four downs reach the title menu's last entry. The select and -6 then open the exit
        // promotion in state 39.
        for (int i = 0; i < 4; i++)
            screen.keyPressed(-2);
        screen.keyPressed(-5);
        screen.keyPressed(-6);
        waitFor("the exit promotion", () -> logic.gameState == 39);
        // Dragging 100 px to the left turns the promotion to page 1.
        screen.pointerPressed(400, 150);
        screen.pointerDragged(300, 150);
        assertEquals(1, ((Integer) field("page")).intValue());
        // The tap at (10, 350) ends the MIDlet. The loop waits up to 100 × 50 ms for the emulator
        // to drop it.
        screen.pointerPressed(10, 350);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
            Thread.sleep(50);
        assertFalse(MIDletBridge.getCurrentMIDlet() == midlet);
    }
}
