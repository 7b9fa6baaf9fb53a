package app.dict.db;

import com.bravano.vvportal.dict.main.data.bean.HotWord;

import java.util.List;

/**
 * 热词表操作
 */
public interface HotWordDao {
    /**
     * 随机获取指定数目的热词
     * @param max 数据数量
     * @return 热词列表
     */
    List<HotWord> getRandomWords(int max);
}
