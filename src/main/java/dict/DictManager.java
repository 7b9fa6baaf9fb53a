/*
 * Installs bundled dictionary assets into the cache directory and serves lookups from several Room
 * databases reached through BaseApplication.instance. syncDictFiles has to run first. It uses a
 * lock file and two integer flags in the "dict" preferences to choose between a full reinstall, a
 * partial one or nothing. Hot-word lists are padded with random words up to 30 entries.
 */
package dict;

import app.dict.DictEntry;
import app.dict.db.HotWordDao;
import com.blankj.utilcode.util.ResourceUtils;
import app.fragments.CachePathUtil;
import app.fragments.ZipUtils;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.dict.content.DatabaseDictNewContent;
import com.bravano.vvportal.dict.main.data.DatabaseDictLocal;
import com.bravano.vvportal.dict.main.data.DatabaseDictMain;
import com.bravano.vvportal.dict.main.data.bean.HotWord;
import util.ListUtil;
import com.blankj.utilcode.util.SPUtils;
import dao.WordDao;
import app.log.Logger;
import androidx.sqlite.db.SimpleSQLiteQuery;
import index.QueryResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DictManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DictManager instance;

    private DictManager() {}

    public static DictManager getInstance() {
        if (instance == null) {
            synchronized (DictManager.class) {
                if (instance == null) {
                    instance = new DictManager();
                }
            }
        }
        return instance;
    }

    private static void reloadWordList(dict.store.HotWordDao dao, List list) {
        dao.clear();
        dao.insertAll(list);
    }

    private void refreshWordCache() {
        DatabaseDictNewContent newDB = DatabaseDictNewContent.getInstance(BaseApplication.instance);
        WordDao dao = newDB.dictDao();

        List wordList = new ArrayList<>();
        // Samples are read from the content database and written into the local one, so both must
        // already be installed; syncDictFiles calls this only after copying the assets.
        wordList.addAll(dao.findRandomSamples(new Integer[]{200}));

        DatabaseDictLocal localDB = DatabaseDictLocal.getInstance(BaseApplication.instance);
        dict.store.HotWordDao hotWordDao = localDB.getHotWordDao();

        // Clear and insert run in one transaction, so a failed insert rolls back the clear and
        // leaves the previous rows in place.
        localDB.runInTransaction(() -> reloadWordList(hotWordDao, wordList));
    }

    private SimpleSQLiteQuery buildSearchQuery(String word) {
        // double any quote so the word cannot leave the quoted literal
        String quotedWord = word == null ? null : word.replace("\"", "\"\"");
        // Joins the query index, HTML offset and display word tables on word_id and display_id,
        // and keeps only item_type 0 rows. The result is grouped by word_id. A null word becomes
        // the text null inside the quotes.
        String sql = "SELECT q.item_id, q.word_id, d.display_word, o.data_offset, " +
                "o.data_size, o.file_name, o.id " +
                "FROM t_query_index as q, t_html_offset as o, t_display_word as d " +
                " WHERE q.word_id = o.word_id " +
                "AND q.display_id = d.display_id " +
                " AND q.item_type = 0 " +
                "AND q.word_id   = \"" + quotedWord + "\" " +
                "GROUP BY q.word_id";
        return new SimpleSQLiteQuery(sql);
    }

    public QueryResult searchWord(String word) {
        DatabaseDictNewContent db = DatabaseDictNewContent.getInstance(BaseApplication.instance);
        WordDao dao = db.dictDao();
        return dao.findHtmlOffset(buildSearchQuery(word));
    }

    public int getWordCount() {
        DatabaseDictNewContent db = DatabaseDictNewContent.getInstance(BaseApplication.instance);
        WordDao dao = db.dictDao();
        return dao.countHtmlOffsets();
    }

    public List<HotWord> getHotWords() {
        DatabaseDictMain db = DatabaseDictMain.getInstance(BaseApplication.instance);
        HotWordDao hotWordDao = db.hotWordDao();
        List<HotWord> hotWordList = db.hotWordListDao().getRecentSearches();

        // Recent searches come first and random words fill the rest up to 30. For example, 12
        // recent searches are followed by 18 random words appended to the DAO's list.
        if (ListUtil.isNotEmpty(hotWordList)) {
            hotWordList.addAll(hotWordDao.getRandomWords(30 - hotWordList.size()));
            return hotWordList;
        }
        return hotWordDao.getRandomWords(30);
    }

    /**
     * Follows the same fill-to-30 rule as getHotWords, but uses the local hot-word table that
     * refreshWordCache fills.
     */
    public List<DictEntry> getLocalHotWords() {
        DatabaseDictLocal db = DatabaseDictLocal.getInstance(BaseApplication.instance);
        dict.store.HotWordDao hotWordDao = db.getHotWordDao();
        List<DictEntry> hotWordList = db.getHotWordDao().getAll();

        if (ListUtil.isNotEmpty(hotWordList)) {
            hotWordList.addAll(hotWordDao.getRandomHotWords(30 - hotWordList.size()));
            return hotWordList;
        }
        return hotWordDao.getRandomHotWords(30);
    }

    public void syncDictFiles() {
        try {
            int fourthJson = SPUtils.getInstance("dict").getInt("2", 0);
            int sixthJson = SPUtils.getInstance("dict").getInt("5", 0);

            File dictDirectory = CachePathUtil.getDictDbFile().getParentFile();
            File dictLockFile = CachePathUtil.getDictLockFile();
            File dictDirectoryParent = dictLockFile.getParentFile();

            // A full reinstall runs when the lock file is absent or flag "2" is negative. It wipes
            // the lock file's directory, unpacks the archive there and copies the database next to
            // the dictionary database file.
            if (!dictLockFile.exists() || fourthJson < 0) {
                CachePathUtil.deleteRecursively(dictDirectoryParent);

                ResourceUtils.copyFileFromAssets("abs.zip", new File(dictDirectoryParent, "abs.zip").getAbsolutePath());
                ZipUtils.unzip(new File(dictDirectoryParent, "abs.zip"), dictDirectoryParent);
                ResourceUtils.copyFileFromAssets("dictx.db", new File(dictDirectory, "dictx.db").getAbsolutePath());

                // The final argument makes SPUtils commit synchronously, so the reset flags are
                // stored before the cache refresh runs.
                SPUtils.getInstance("dict").put("2", 0, true);
                SPUtils.getInstance("dict").put("5", 0, true);
                refreshWordCache();
                // The lock file is created last, so an exception at any earlier step leaves it
                // missing and the next call repeats the full install.
                CachePathUtil.getDictLockFile().createNewFile();
            } else {
                // A negative flag "5" only replaces the unpacked abs folder from the archive; the
                // database and lock file are left untouched.
                if (sixthJson < 0) {
                    CachePathUtil.deleteRecursively(new File(dictDirectoryParent, "abs"));

                    ResourceUtils.copyFileFromAssets("abs.zip", new File(dictDirectoryParent, "abs.zip").getAbsolutePath());
                    ZipUtils.unzip(new File(dictDirectoryParent, "abs.zip"), dictDirectoryParent);
                    SPUtils.getInstance("dict").put("5", 0, true);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
