/*
 * Hands out one Room WordsDatabase per current user and dictionary, cached in an LruCache under
 * the user id followed by the dictionary id. On a cache miss, buildDatabase derives a key string
 * from the dictionary id and defaultKey. It then creates the directory
 * book/<dictionaryId>/<userId> under the app's external files folder and builds wordsdatabase.db
 * there. Callers reach the tables through the abstract DAO getters, which WordsDatabase_Impl
 * implements.
 */
package com.bravano.vvportal.melrarex.database;

import android.content.Context;
import android.util.LruCache;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bravano.vvportal.BaseApplication;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

import cipher.DatabaseHook;

import app.status.BlockDao;
import app.status.ReviewDao;
import app.status.StudyDao;
import app.status.VersionDao;
import app.status.WordDao;
import app.status.WordStatusStore;

import util.FileUtils;
import util.WordBookDataUpdates;

/**
 * 单词记忆数据库
 */
public abstract class WordsDatabase extends RoomDatabase {

    /**
     * Holds at most 100 databases. Past that, the least recently used entry is dropped, and the
     * next request for that user and dictionary builds a fresh instance.
     */
    public static LruCache<String, WordsDatabase> instanceCache = new LruCache<>(100);

    //当用数据库连接的时候用这个动态获取
    private static volatile WordsDatabase instance;

    /**
     * The key is the MD5 of dictionaryId followed by defaultKey. For example, dictionary "d1" with
     * defaultKey "k" hashes the string "d1k".
     */
    private static WordsDatabase buildDatabase(Context context, String dictionaryId, String defaultKey) {
        //密钥规则：字典的id加上传入的字符串
        String key = WordBookDataUpdates.md5(dictionaryId + defaultKey);
        //将生成的key转换成字节数组
        byte[] keys = SQLiteDatabase.getBytes(key.toCharArray());
        //SQLCipher的打开工厂，未设置到构建器上
        SupportFactory supportFactory = new SupportFactory(keys, new DatabaseHook());
        //数据库存放地址
        String dbFileAddress = context.getExternalFilesDir(null).getPath() + "/book/" + dictionaryId + "/" + BaseApplication.instance.getCurrentUser().id + "/wordsdatabase" + ".db";

        //创建这个数据库所在目录
        FileUtils.ensureDir(context.getExternalFilesDir(null).getPath() + "/book/" + dictionaryId + "/" + BaseApplication.instance.getCurrentUser().id);
        // Room's build() does not open the file; it is created or opened on the first query
        // through a DAO, and SQLite cannot create a missing folder, so ensureDir has to run first.
        return Room.databaseBuilder(
                        context,
                        WordsDatabase.class,
                        dbFileAddress
                ).addCallback(new RoomDatabase.Callback() {
                    // These three callbacks only forward to the base class; WordsDatabase_Impl
                    // invokes them from its onCreate, onOpen and dropAllTables.
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        super.onCreate(db);
                    }

                    @Override
                    public void onDestructiveMigration(SupportSQLiteDatabase db) {
                        super.onDestructiveMigration(db);
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                }).build();
    }

    /**
     * Every call overwrites the static instance field with the cache lookup, so the value returned
     * is the one for the current user and this dictionary. With user id 7 and dictionary "cet4",
     * the cache key is "7cet4".
     */
    public static WordsDatabase getInstance(Context context, String dictionaryId, String defaultKey) {
        //获取单例实例
        instance = instanceCache.get(BaseApplication.instance.getCurrentUser().id + dictionaryId);
        if (instance == null) {
            synchronized (WordsDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context, dictionaryId, defaultKey);
                    instanceCache.put(BaseApplication.instance.getCurrentUser().id + dictionaryId, instance);
                }
            }
        }
        return instance;
    }


    //dao的引用
    public abstract VersionDao getVersionDao();

    /**
     * WordsDatabase_Impl pairs each getter with its implementation.
     */
    public abstract BlockDao getBlockDao();

    public abstract ReviewDao getReviewDao();

    /**
     * WordsDatabase_Impl serves this through a WordStatusDao.
     */
    public abstract StudyDao getStudyDao();

    /**
     * WordsDatabase_Impl serves this through a SearchHistoryDaoImpl.
     */
    public abstract WordStatusStore getVocabularyStatusDao();

    public abstract WordDao getWordDao();
}
