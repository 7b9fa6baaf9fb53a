/*
 * Declares saving a skip rule and looking one up by book ids.
 */
package app.db.dao;

import app.book.model.AdSkipStatus;

public interface BookRuleDao {

    void insert(AdSkipStatus adSkipStatus);

    AdSkipStatus findRule(int bookId, int bookCId);
}
