/*
 * Holds one user's trial reading seconds for one book as a plain bean whose identity is the pair
 * of ids alone, so a lookup with a fresh object carrying just the two ids finds the stored entry.
 */
package book;

import java.util.Objects;

/**
 * One user's trial reading time on one book, as AppPreferences keeps it (pref "user_book_prefs").
 * Two entries are equal when they are for the same user and book.
 */
public class UserBook {

    private String userId;

    private String bookId;

    /** Seconds of trial reading so far. */
    private int trialSeconds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getTrialSeconds() {
        return trialSeconds;
    }

    public void setTrialSeconds(int trialSeconds) {
        this.trialSeconds = trialSeconds;
    }

    /**
     * Ignores trialSeconds, so two entries with different seconds are still equal; null ids count
     * as equal to null ids.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserBook)) {
            return false;
        }
        UserBook other = (UserBook) o;
        return Objects.equals(userId, other.userId) && Objects.equals(bookId, other.bookId);
    }

    /**
     * Hashes the same two fields that equals compares; changing userId or bookId after using an
     * entry as a HashSet member or HashMap key leaves it unreachable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userId, bookId);
    }
}
