/*
 * Inserts one inflection row and one index row directly through the open helper of
 * DatabaseDictContent, then calls searchEntries. The two rows share the value 7, as the
 * inflection's XId and the index row's entryXId. The single result combines them: wordValue ran
 * from the index, the inflection name past as the translation, and offsetXId 3. ra% is a LIKE
 * prefix pattern, and 1 and 10 are passed as startId and endId.
 */
package com.bravano.vvportal.dict.content;

import static org.junit.Assert.assertEquals;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bravano.vvportal.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

import model.DictWordResult;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDictContentTest {

    @Test
    public void inflectionWrittenToContentFileIsFoundByWordSearch() throws Exception {
        // Room refuses main-thread queries, so both inserts and the query run on a worker, and
        // get() waits for the list.
        List<DictWordResult> found = Executors.newSingleThreadExecutor().submit(() -> {
            DatabaseDictContent db = DatabaseDictContent.getInstance(BaseApplication.instance);
            SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
            sql.execSQL("INSERT INTO tInflection (XId, infgName, inflection) VALUES (?, ?, ?)",
                    new Object[]{7, "past", "ran"});
            sql.execSQL("INSERT INTO tIndex (XId, wordValue, type, offsetXId, entryXId, refId, prtId)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{5, "ran", 1, 3, 7, "r1", "p1"});
            // DictionaryManager.searchMixed: dao.searchEntries(startId, endId, queryText)
            return db.getContentDao().searchEntries(1, 10, "ra%");
        }).get();
        assertEquals(1, found.size());
        assertEquals("ran", found.get(0).getWordValue());
        assertEquals("past", found.get(0).getTranslationValue());
        assertEquals(3, found.get(0).getOffsetXId());
    }
}
