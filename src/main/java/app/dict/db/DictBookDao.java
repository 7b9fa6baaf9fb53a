package app.dict.db;

import com.bravano.vvportal.dict.main.data.bean.DictBook;

/**
 * 图书表操作
 */
public interface DictBookDao {

    /**
     * 保存图书
     *
     * @param dictBook 图书数据
     */
    void saveBook(DictBook dictBook);

    /**
     * 获取首个图书
     *
     * @return 首个图书
     */
    DictBook getFirstBook();

    /**
     * 清空图书
     */
    void clear();


}
