package app.course;

import java.util.List;

public interface CameraConfigDao {
    /**
     * Rows with the same key are replaced.
     */
    void insertAll(List<CameraConfig> items);

    List<CameraConfig> findItemsByGroup(int libraryId, int groupId);
}
