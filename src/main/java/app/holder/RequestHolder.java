/*
 * A mutable holder of one double amount, shared by reference between users.
 */
package app.holder;

/**
 * The amount of a cash request, which ResponseParser.checkAndPostResult resets to 0 once the server
 * accepts the request and then syncs.
 */
public class RequestHolder {
    public double amount;
}
