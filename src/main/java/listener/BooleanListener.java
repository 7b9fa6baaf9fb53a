package listener;

/**
 * Receives a boolean for a registered key.
 */
public interface BooleanListener {
    /**
     * Called with the boolean value sent for the key this listener is registered under.
     * @param value the value sent
     */
    void onToggle(boolean value);
}
