/*
 * As an IOException, it passes through any method declared to throw IOException; the second
 * constructor keeps the underlying cause.
 */
package app.archive;

import java.io.IOException;

/**
 * A zip archive could not be unpacked.
 */
public class ArchiveException extends IOException {

    public ArchiveException(String message) {
        super(message);
    }

    public ArchiveException(String message, Throwable cause) {
        super(message, cause);
    }
}
