/*
 * Declares insert, delete and ad-id lookup of RelBookAd rows by bookId and bookCId.
 */
package app.db.dao;

import java.util.List;

import app.book.model.RelBookAd;

public interface RelBookAdDao {
    void insertAll(List<RelBookAd> list);

    void deleteByBookAndBookC(int bookId, int bookCId);

    List<Integer> getAdIdsByBook(int bookId, int bookCId);
}
