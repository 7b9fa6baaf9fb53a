/*
 * Declares per-user bookcase storage: insert, newest-first listing with or without a cap, and
 * deletion.
 */
package app.db.dao;

import app.book.model.BookcaseItem;

import java.util.List;

public interface BookcaseDao {

    void insert(BookcaseItem bookcaseItem);

    List<BookcaseItem> findByUser(int userId, int limit);

    List<BookcaseItem> findAllByUser(int userId);

    void deleteByUser(int userId);

    void deleteOne(int userId, int bookId, int bookCompanyId);
}
