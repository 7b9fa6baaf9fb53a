package app.ppt.model;

import app.course.CameraConfig;

public class PageIndex {
    private final int index;

    /**
     * Only the int argument is stored; the CameraConfig argument is ignored.
     */
    public PageIndex(CameraConfig index, int content) {
        this.index = content;
    }

    public int getIndex() {
        return index;
    }
}
