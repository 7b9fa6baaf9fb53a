package app.dict.db;

/**
 * 收藏表操作
 */
public interface FavDao {

    /**
     * 清空收藏
     */
    void deleteAll();
}
