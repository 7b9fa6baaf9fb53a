/*
 * Declares reading, bulk inserting and deleting of a user's UserClass rows by userId.
 */
package app.db.dao;

import java.util.List;

import app.book.model.UserClass;

public interface UserClassDao {
    List<UserClass> findByUserId(int userId);

    void insertAll(List<UserClass> list);

    void deleteByUserId(int userId);
}
