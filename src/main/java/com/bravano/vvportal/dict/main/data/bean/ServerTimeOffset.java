/*
 * Room row pairing a server timestamp with the device timestamp taken at the same moment.
 * Subtracting localTime from serverTime gives the skew, e.g. 1000500 − 1000000 = 500 ms with the
 * server ahead.
 */
package com.bravano.vvportal.dict.main.data.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The server's clock against the device's at one moment, both in milliseconds.
 */
@Entity(tableName = "ServerTimeOffset")
public class ServerTimeOffset {

    /**
     * The constructor does not take the id, so it stays 0 until Room fills it through set_id; the
     * column is named "_id" explicitly.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int _id;

    private long serverTime;

    private long localTime;

    public ServerTimeOffset(long serverTime, long localTime) {
        this.serverTime = serverTime;
        this.localTime = localTime;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getLocalTime() {
        return localTime;
    }
}
