package com.bravano.vvportal.course.datasource.local;

import android.graphics.Path;

import java.util.List;

/**
 * One freehand stroke of a slide page: its points as x and y lists, which PPTPageDrawing stores as
 * JSON. path is the stroke rebuilt from the points and is not stored.
 */
public class PPTDrawingPath {
    private List<Float> xList;
    private List<Float> yList;
    private transient Path path;

    public PPTDrawingPath(List<Float> xList, List<Float> yList) {
        this.xList = xList;
        this.yList = yList;
    }

    public List<Float> getXList() {
        return xList;
    }

    public List<Float> getYList() {
        return yList;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
