// Stand-in for the SMS billing service that the game's purchases send through; that service is not rebuilt. Every send answers unpaid.
package billing;

public class Sms {
    /** Sends the purchase of product 0..4; true would mean paid. This stand-in always answers unpaid. */
    public boolean send(int product) { return false; }
}
