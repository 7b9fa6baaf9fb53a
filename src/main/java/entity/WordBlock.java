/*
 * Room entity for one word of the word book, keyed by a generated row id. The word itself is found
 * by its wid and spelling.
 */
package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A word of the word book (table t_words): its id, spelling and full JSON; isInit is set once the
 * JSON's "sim" entries carry their explanations.
 */
@Entity(tableName = "t_words")
public class WordBlock {
    /**
     * Passing 0 on insert lets SQLite assign _id, which is why the constructor omits it. wid is
     * not a key, so this entity does not stop two rows from sharing a wid.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;
    @ColumnInfo(name = "wid")
    public String wid;
    @ColumnInfo(name = "word")
    public String word;
    @ColumnInfo(name = "word_json")
    public String wordJson;
    @ColumnInfo(name = "isInit")
    public boolean isInit;

    public WordBlock(String wid, String word, String wordJson, boolean isInit) {
        this.wid = wid;
        this.word = word;
        this.wordJson = wordJson;
        this.isInit = isInit;
    }
}
