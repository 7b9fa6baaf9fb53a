/*
 * Declares reads and writes for one word's t_review row, keyed by user id and word id, plus
 * listing and counting the words due by a given time. The key parameters come in different orders:
 * userId comes first in the reads and in deleteReview, but wid comes before userId in the update
 * methods.
 */
package app.status;

import java.util.List;

import entity.ReviewEntity;

/**
 * Review states of a user's words (t_review), implemented by ReviewDaoImpl.
 */
public interface ReviewDao {
    String findWid(int userId, String wid);

    void deleteReview(int userId, String wid);

    int getEbLevel(int userId, String wid);

    void insert(ReviewEntity review);

    void updateCycleId(int cycleId, String wid, int userId);

    void updateLevelDay(int ebLevel, String wid, int userId, long nextLevelDay);

    void updateReviewState(int cycleId, long nextLevelDay, String wid, int userId, long lastReviewDay, int ebLevel);

    List<ReviewEntity> getReviews(int userId);

    int getLastStatus(int userId, String wid);

    List<String> getReviewWords(int userId, long dueBefore, int limit);

    int countReviewWords(int userId, long dueBefore, int limit);

    void deleteByUser(int userId);
}
