/*
 * Pairs a PPTPageDrawing with an int index. Both are set once in the constructor and, with no
 * setters, are only read afterwards.
 */
package app.ppt.model;

import com.bravano.vvportal.course.datasource.local.PPTPageDrawing;

public class DrawingHolder {
    private PPTPageDrawing drawing;
    private int index;

    public DrawingHolder(PPTPageDrawing drawing, int index) {
        this.drawing = drawing;
        this.index = index;
    }

    public PPTPageDrawing getDrawing() {
        return drawing;
    }

    public int getIndex() {
        return index;
    }
}
