package config;

/**
 * Timing of a page link's highlight flashing.
 */
public class FlashTiming {
    /** Milliseconds between two steps of the flashing. */
    public static final long DELAY = 300;
}
