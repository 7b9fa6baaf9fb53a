/*
 * Room entity and fastjson bean for one user's progress on one word. Column names and JSON names
 * are identical, so a row and its JSON form use the same keys. The composite key of user_id and
 * word_id allows only one status per word per user, while block_id and stage_id only group the
 * word.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The learning state of one word for one user (table t_status): its block and stage, whether it
 * was learnt, marked familiar or reviewed, the day it was last learnt and how often it was marked
 * new.
 */
@Entity(tableName = "t_status", primaryKeys = {"user_id", "word_id"})
public class WordStatus {
    @ColumnInfo(name = "user_id")
    @JSONField(name = "user_id")
    public int userId;
    @ColumnInfo(name = "block_id")
    @JSONField(name = "block_id")
    public long blockId;
    // wordId belongs to the composite key, so Room requires it to be non-null; the int userId
    // cannot be null anyway.
    @ColumnInfo(name = "word_id")
    @JSONField(name = "word_id")
    @NonNull
    public String wordId;
    @ColumnInfo(name = "stage_id")
    @JSONField(name = "stage_id")
    public int stageId;
    @ColumnInfo(name = "learn_flag")
    @JSONField(name = "learn_flag")
    public boolean learnFlag;
    @ColumnInfo(name = "last_learn_day")
    @JSONField(name = "last_learn_day")
    public long lastLearnDay;
    @ColumnInfo(name = "familiar_flag")
    @JSONField(name = "familiar_flag")
    public boolean familiarFlag;
    @ColumnInfo(name = "review_flag")
    @JSONField(name = "review_flag")
    public boolean reviewFlag;
    // An int counter; the class puts no upper bound on it.
    @ColumnInfo(name = "new_count")
    @JSONField(name = "new_count")
    public int newCount;

    // Room matches these parameters to fields by name. The call order must still follow this list,
    // because the three booleans sit where a swap would compile unnoticed.
    public WordStatus(int userId, long blockId, String wordId, int stageId, boolean learnFlag, long lastLearnDay,
                      boolean familiarFlag, boolean reviewFlag, int newCount) {
        this.userId = userId;
        this.blockId = blockId;
        this.wordId = wordId;
        this.stageId = stageId;
        this.learnFlag = learnFlag;
        this.lastLearnDay = lastLearnDay;
        this.familiarFlag = familiarFlag;
        this.reviewFlag = reviewFlag;
        this.newCount = newCount;
    }
}
