/*
 * Declares the Room database for local dictionary data (favorites, hot words and search history)
 * and hands out one shared instance of it. getInstance builds the database lazily, using
 * double-checked locking on the volatile field. The first caller's context is the one used, and
 * later calls return the same object. buildDatabase derives a passphrase from application values
 * and then builds the database file DictLocal.db.
 */
package com.bravano.vvportal.dict.main.data;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BaseApplication;

import dict.store.FavoriteDao;
import dict.store.HotWordDao;
import dict.store.SearchHistoryDao;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public abstract class DatabaseDictLocal extends RoomDatabase {
    private static String logTag = "Dict_Localdb";
    private static volatile DatabaseDictLocal instance = null;

    public abstract FavoriteDao getFavoriteDao();

    public abstract HotWordDao getHotWordDao();

    public abstract SearchHistoryDao getSearchHistoryDao();

    /**
     * Callers on any thread get the same instance. The second null check inside the lock stops two
     * threads that both saw null from building the database twice.
     */
    public static DatabaseDictLocal getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseDictMain.class) {
                if (instance == null) {
                    instance = buildDatabase(context);
                }
            }
        }
        return instance;
    }

    private static DatabaseDictLocal buildDatabase(Context context) {
        byte[] passphrase;
        // The seed becomes the third of the five parts passed to buildPassword.
        String seed = String.valueOf(1684744963);
        String password = buildPassword(seed);
        passphrase = SQLiteDatabase.getBytes(password.toCharArray());
        // not handed to the builder
        SupportFactory factory = new SupportFactory(passphrase);
        Log.e(logTag, " 词典本地数据库建立完成DictLocal.db");
        return Room.databaseBuilder(context, DatabaseDictLocal.class, "DictLocal.db")
                .build();
    }

    /**
     * BaseApplication.instance and its appInfo must be set before the first call, because the
     * prefix and suffix are read from them. The five parts are handed to DemoTool.socialESona in
     * this fixed order.
     */
    private static String buildPassword(String seed) {
        String[] items = new String[]{BaseApplication.instance.appInfo.dbKeyPrefix,
                DemoTool.socialEQuinn(),
                seed,
                "2",
                BaseApplication.instance.dbKeySuffix
        };
        return DemoTool.socialESona(items);
    }

}
