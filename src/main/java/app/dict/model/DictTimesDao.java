/*
 * Room data-access contract for reading and bulk-saving DictTimesContent rows.
 */
package app.dict.model;

import java.util.List;

public interface DictTimesDao {


    public DictTimesContent queryLatest(int dayNight);

    public void insertAll(List<DictTimesContent> contentList);
}
