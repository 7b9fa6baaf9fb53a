/*
 * Holds an optional DownloadTask. hasPayload becomes true only through the two-argument
 * constructor, which also stores the enabled flag.
 */
package app.model;

import app.task.DownloadTask;

public class OptionalPayload {
    public boolean hasPayload = false;
    public DownloadTask payload;
    public boolean enabled;

    public OptionalPayload() {
        hasPayload = false;
    }

    public OptionalPayload(DownloadTask payload, boolean enabled) {
        this.hasPayload = true;
        this.payload = payload;
        this.enabled = enabled;
    }
}
