/*
 * Declares every read and write on a user's word learning states. It covers lists of entries,
 * review items and word items; counts; updates of one word's row by user and word id; single and
 * array inserts; and deletes by user or by word. Almost every method is scoped by userId, so each
 * call names the user whose rows it concerns.
 */
package app.status;

import java.util.List;

import entity.WordStatus;
import model.ReviewItem;
import model.WordEntry;

/**
 * Word learning states of a user (t_status), implemented by WordStatusDao.
 */
public interface StudyDao {
    List<WordStatus> getEntries(int userId);

    void deleteByUser(int userId);

    String getName(int userId, String wordId);

    List<ReviewItem> getItems(int userId);

    void updateByName(int userId, String wordId, long timestamp);

    void updateByTime(int userId, long blockId, String wordId);

    void updateFlag(int userId, String wordId, boolean flag);

    void updateRange(int userId, long blockId, String wordId, long timestamp);

    void deleteByName(int userId, String wordId);

    List<String> findNames(int userId, List<String> ids, long blockId);

    void removeByName(int userId, String wordId);

    List<WordEntry> getWordItems(int userId);

    void insertAll(WordStatus[] statuses);

    List<WordEntry> getWordItemsForUser(int userId);

    int countByUser(int userId);

    int countByNameAndTime(int userId, long blockId, String wordId);

    void updateCount(int userId, long blockId, String wordId, int stageId);

    void deleteEntry(int userId, String wordId);

    void insert(WordStatus status);

    int countSince(int userId, long blockId);

    int countBefore(int userId, long blockId);

    void updateTime(int userId, long timestamp, String wordId);

    int findIdByName(int userId, String wordId);

    String getNameAtTime(int userId, long blockId);

    void updateName(int userId, String wordId);

    /**
     * Unlike every other method here, it takes no userId, only boxed ids and a flag.
     */
    List<String> findNamesByIds(Integer[] ids, boolean flag);
}
