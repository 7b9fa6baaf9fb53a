/*
 * Declares inserts, reads and a per-user delete for learning blocks; getFirstBlockId is the only
 * method that takes several user ids at once.
 */
package app.status;

import java.util.List;

import entity.BlockEntity;

/**
 * Learning blocks of a user (t_blocks), implemented by BlockDaoImpl.
 */
public interface BlockDao {
    long getFirstBlockId(Integer[] userIds);

    void insert(BlockEntity block);

    void insertAll(BlockEntity... blocks);

    List<BlockEntity> getBlocks(int userId);

    void deleteByUser(int userId);
}
