/*
 * Holds one recorded pen or eraser stroke, as plain fields for saving plus a live Path for
 * drawing.
 */
package com.bravano.vvportal.course.datasource.local;

import android.graphics.Path;

import java.util.List;

/**
 * One freehand stroke of a slide page: its points as x and y lists with the colour, stroke width
 * and mode (1 = eraser) it was drawn with, which PPTPageDrawing stores as JSON. path is the stroke
 * itself, drawn live or rebuilt from the points, and is not stored.
 */
public class PPTDrawingPath {
    private List<Float> xList;
    private List<Float> yList;
    private int color;
    private float strokeWidth;
    private int mode;
    /**
     * transient keeps it out of serialized data. A loaded stroke has a null path until setPath
     * gives it one rebuilt from xList and yList.
     */
    private transient Path path;

    public PPTDrawingPath(Path path, int color, float strokeWidth, List<Float> xList, List<Float> yList, int mode) {
        this.path = path;
        this.color = color;
        this.strokeWidth = strokeWidth;
        // The lists are kept by reference, so later changes the caller makes to them show up here.
        this.xList = xList;
        this.yList = yList;
        this.mode = mode;
    }

    public List<Float> getXList() {
        return xList;
    }

    public List<Float> getYList() {
        return yList;
    }

    public Path getPath() {
        return path;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getMode() {
        return mode;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
