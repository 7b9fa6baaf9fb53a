/*
 * Room entity for one search-history row. Because the primary key is made of wid and user_id, each
 * pair of word and user can exist only once in the table. The other columns hold the word as shown
 * and when it was picked.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * A word the user opened from the word-book search (table t_searchHistory), one row per word and
 * user; time is when it was chosen.
 */
@Entity(tableName = "t_searchHistory", primaryKeys = {"wid", "user_id"})
public class SearchHistoryEntity {
    // wid is part of the composite key, so Room requires it to be non-null; userId needs no such
    // mark because an int cannot be null.
    @NonNull
    @ColumnInfo(name = "wid")
    public String wid;
    @ColumnInfo(name = "user_id")
    public int userId;
    @ColumnInfo(name = "word_json")
    public String wordJson;
    @ColumnInfo(name = "word")
    public String word;
    @ColumnInfo(name = "time")
    public long time;

    // Room can build rows through this constructor because its parameter names match the fields.
    public SearchHistoryEntity(@NonNull String wid, int userId, String wordJson, String word, long time) {
        this.wid = wid;
        this.userId = userId;
        this.wordJson = wordJson;
        this.word = word;
        this.time = time;
    }
}
