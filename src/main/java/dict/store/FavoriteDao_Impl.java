package dict.store;

import androidx.room.RoomDatabase;

import java.util.List;

import app.dict.db.FavDaoImpl;

/**
 * FavoriteDao over DictFavBean, carried out by FavDaoImpl.
 */
public final class FavoriteDao_Impl implements FavoriteDao {
    private final FavDaoImpl favDao;

    public FavoriteDao_Impl(RoomDatabase __db) {
        this.favDao = new FavDaoImpl(__db);
    }

    public static List<Class<?>> getRequiredConverters() {
        return FavDaoImpl.getRequiredConverters();
    }

    @Override
    public void deleteAll() {
        favDao.deleteAll();
    }
}
