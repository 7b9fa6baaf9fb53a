/*
 * Carries one stat_config row as public fields, with the three send settings next to the three
 * pull settings.
 */
package app.material.store;

/**
 * When study records are sent to and pulled from the server (table stat_config, from
 * /data/getStatConfig): a status, a type and a bound for each direction.
 */
public class RecordSetting {
    /**
     * The constructor never sets id, so it stays 0 until a caller assigns it.
     */
    public int id;
    public int sendStatus;
    public int sendType;
    public int sendBound;
    public int pullStatus;
    public int pullType;
    public int pullBound;

    public RecordSetting(int sendStatus, int sendType, int sendBound, int pullStatus, int pullType, int pullBound) {
        this.sendStatus = sendStatus;
        this.sendType = sendType;
        this.sendBound = sendBound;
        this.pullStatus = pullStatus;
        this.pullType = pullType;
        this.pullBound = pullBound;
    }
}
