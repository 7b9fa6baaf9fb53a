/*
 * Adds one integer duration to the base record, set from the constructor's last argument.
 */
package app.db;

public class DurationRecord extends BaseRecord {
    public int durationSec;

    public DurationRecord(String k, int u, int ut, String v, long t, int dur) {
        super(k, u, v, t, ut);
        durationSec = dur;
    }
}
