package callback;

/**
 * Receives a single integer result.
 */
public interface IntListener {
    /**
     * Called to deliver an integer result
     * @param value the integer value
     */
    void onResult(int value);
}
