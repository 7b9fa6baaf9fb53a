/*
 * Declares lookup of user URL resources by an id list and bulk insert.
 */
package app.db.dao;

import app.data.entity.UserUrlResource;

import java.util.List;

public interface HistoryDao {

    List<UserUrlResource> findByIds(List<Integer> resIds);

    void insert(List<UserUrlResource> resources);
}
