package dict.store;

import app.dict.db.FavDao;

/**
 * The dictionary favourites (table DictFavBean of DictLocal.db); the same DAO as FavDao.
 */
public interface FavoriteDao extends FavDao {
}
