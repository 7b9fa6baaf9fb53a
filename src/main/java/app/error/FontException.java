package app.error;

/**
 * A book's font files are missing or damaged (their zip fails its checksum), so its pages cannot
 * be drawn; the download worker fails the book's download on it.
 */
public class FontException extends Exception {

    public FontException(String message) {
        super(message);
    }
}
