/*
 * Checks WordDaoImpl.getUnlearnedWords against tables created inside the StatisticDatabase. Tables
 * t_status and t_words are made by raw SQL. Two words and one learnt status are then inserted, all
 * on a worker thread whose returned list is asserted afterwards.
 */
package app.status;

import static org.junit.Assert.assertEquals;

import androidx.room.RoomDatabase;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.StatisticDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import entity.WordBlock;
import entity.WordStatus;
import model.WMSearchResultItem;

@RunWith(RobolectricTestRunner.class)
public class WordDaoImplTest {

    /**
     * A word whose status is saved as learnt leaves the view model's "未学单词" list (getUnlearnedWords).
     * WordsDatabase does not compile yet, so its t_words and t_status tables are made in another database.
     */
    @Test
    public void learntStatusRemovesWordFromUnlearnedList() throws Exception {
        List<WMSearchResultItem> unlearned = Executors.newSingleThreadExecutor().submit(() -> {
            RoomDatabase db = StatisticDatabase.getInstance(BaseApplication.instance);
            // IF NOT EXISTS lets the statements run again on an instance that already has the
            // tables; t_status is keyed by user and word, so a user holds one status per word.
            db.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS `t_status` (`user_id` INTEGER NOT NULL, `block_id` INTEGER NOT NULL, `word_id` TEXT NOT NULL, `stage_id` INTEGER NOT NULL, `learn_flag` INTEGER NOT NULL, `last_learn_day` INTEGER NOT NULL, `familiar_flag` INTEGER NOT NULL, `review_flag` INTEGER NOT NULL, `new_count` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `word_id`))");
            db.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS `t_words` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wid` TEXT, `word` TEXT, `word_json` TEXT, `isInit` INTEGER NOT NULL)");
            WordDao words = new WordDaoImpl(db);
            // w1 gets a status for user 7 with the learnt flag true and w2 gets none, so only pear
            // is expected back.
            words.insertWords(Arrays.asList(new WordBlock("w1", "apple", "{}", false), new WordBlock("w2", "pear", "{}", false)));
            new WordStatusDao(db).insert(new WordStatus(7, 100L, "w1", 1, true, 0L, false, false, 0));
            // The list is queried for user 7, the same user as in the status row.
            return words.getUnlearnedWords(7);
        }).get();
        assertEquals(1, unlearned.size());
        assertEquals("pear", unlearned.get(0).getWord());
    }
}
