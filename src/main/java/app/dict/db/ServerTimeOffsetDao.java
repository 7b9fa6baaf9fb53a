package app.dict.db;

import com.bravano.vvportal.dict.main.data.bean.ServerTimeOffset;

/**
 * 服务器与本地差距表操作
 */
public interface ServerTimeOffsetDao {

    /**
     * 保存差距
     *
     * @param offset 差距时间
     */
    void saveOffset(ServerTimeOffset offset);

    /**
     * 获取差距
     *
     * @return 差距时间
     */
    ServerTimeOffset get();

}
