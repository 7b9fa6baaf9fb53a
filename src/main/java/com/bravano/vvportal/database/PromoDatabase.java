/*
 * Holds one process-wide Room database file named promo.db. It is created lazily with
 * double-checked locking, and it hands out the DAOs for promo and distributor rows.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import promo.DistributorDao;
import promo.PromoDao;

/**
 * Room database of what scanned QR codes carried: the company purchase and the distributor, kept
 * per app and server. Every request's parameters read it (ApiParams via
 * BaseApplication.loadPromotionInfo), and pages send requests from the main thread, so main-thread
 * reads are allowed.
 */
public abstract class PromoDatabase extends RoomDatabase {
    /**
     * Volatile so that a thread skipping the lock sees a fully built database; it is only written
     * inside the synchronized block.
     */
    private static volatile PromoDatabase INSTANCE;

    /**
     * The context passed on the first call builds the database, and later calls ignore their
     * argument.
     */
    public static PromoDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PromoDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, PromoDatabase.class, "promo.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract PromoDao promoDao();

    public abstract DistributorDao distributorDao();
}
