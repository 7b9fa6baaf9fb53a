/*
 * Declares batch lookup by id and bulk storage of ad records.
 */
package app.db.dao;

import app.book.model.AdItem;

import java.util.List;

public interface BookAdDao {
    List<AdItem> queryByIds(List<Integer> adIds);

    void insertAll(List<AdItem> adItems);
}
