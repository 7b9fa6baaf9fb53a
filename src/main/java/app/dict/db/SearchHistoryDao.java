package app.dict.db;

import com.bravano.vvportal.dict.main.data.bean.HotWord;

import java.util.List;

/**
 * 搜索历史表操作
 */
public interface SearchHistoryDao {

    /**
     * 获取搜索历史
     *
     * @return 搜索历史列表
     */
    List<HotWord> getRecentSearches();

}
