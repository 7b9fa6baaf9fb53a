package app.dict.db;

import com.bravano.vvportal.dict.main.data.bean.DictFavBean;

import java.util.List;

/**
 * 收藏表操作
 */
public interface FavDao {

    /**
     * 清空收藏
     */
    void deleteAll();

    /**
     * 收藏（同一 paramEId 只留一条）
     */
    void insert(DictFavBean bean);

    /**
     * 取消收藏
     */
    void delete(String paramEId);

    /**
     * 全部收藏，新收藏的在前
     */
    List<DictFavBean> loadAll();
}
