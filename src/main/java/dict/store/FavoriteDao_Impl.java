/*
 * Passes every FavoriteDao call unchanged to one FavDaoImpl built over the given Room database,
 * and reports FavDaoImpl's type converters as its own.
 */
package dict.store;

import androidx.room.RoomDatabase;

import java.util.List;

import app.dict.db.FavDaoImpl;
import com.bravano.vvportal.dict.main.data.bean.DictFavBean;

/**
 * FavoriteDao over DictFavBean, carried out by FavDaoImpl.
 */
public final class FavoriteDao_Impl implements FavoriteDao {
    private final FavDaoImpl favDao;

    /**
     * Each instance wraps its own FavDaoImpl, created over the database passed in.
     */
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

    @Override
    public void insert(DictFavBean bean) {
        favDao.insert(bean);
    }

    @Override
    public void delete(String paramEId) {
        favDao.delete(paramEId);
    }

    @Override
    public List<DictFavBean> loadAll() {
        return favDao.loadAll();
    }
}
