/*
 * Holds the strokes drawn on one page, identified by book, lesson and position, and stores them as
 * one JSON string. parsePaths turns that JSON into PPTDrawingPath objects and builds a smoothed
 * android Path for each stroke. serializePaths writes the current list back into the JSON. Callers
 * must call parsePaths, or setDrawingPaths, before getDrawingPaths returns anything other than
 * null.
 */
package com.bravano.vvportal.course.datasource.local;

import android.graphics.Path;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.GsonUtils;

public class PPTPageDrawing {
    private int bookId;
    private int lessonId;
    private int position;
    private String drawingItemJson;

    /**
     * This is not one of the table's columns; only drawingItemJson is stored. Edits to this list
     * reach the database only after serializePaths.
     */
    private List<PPTDrawingPath> drawingPaths;

    public PPTPageDrawing(int bookId, int lessonId, int position, String drawingItemJson) {
        this.bookId = bookId;
        this.lessonId = lessonId;
        this.position = position;
        this.drawingItemJson = drawingItemJson;
    }

    /**
     * A null path list (never parsed or set) leaves the old JSON unchanged; an empty one stores
     * the cleared page.
     */
    public void serializePaths() {
        if (drawingPaths != null)
            drawingItemJson = GsonUtils.toJson(drawingPaths);
    }

    public void parsePaths() {
        List<PPTDrawingPath> drawingPaths;
        // Null or empty JSON gives an empty list, so a page that was never drawn on parses to no
        // strokes instead of null.
        if (!TextUtils.isEmpty(drawingItemJson))
            drawingPaths = GsonUtils.fromJson(drawingItemJson, GsonUtils.getListType(PPTDrawingPath.class));
        else
            drawingPaths = new ArrayList<>();

        for (int j = 0; j < drawingPaths.size(); j++) {
            PPTDrawingPath pptDrawingPath = drawingPaths.get(j);

            List<Float> xList = pptDrawingPath.getXList();
            List<Float> yList = pptDrawingPath.getYList();

            android.graphics.Path path = new android.graphics.Path();


            int xC = xList.size();
            int yC = yList.size();
            // A stroke whose x and y lists differ in length stays in the list but gets no Path.
            if (xC == yC) {
                // Smooth the stroke with quadratic curves ending at the midpoints between points
                for (int z = 0; z < xC; z++) {
                    float xt = xList.get(z);
                    float yt = yList.get(z);
                    if (z == 0) {
                        path.moveTo(xt, yt);
                    } else {
                        // Each earlier point becomes a control point, and the curve ends at the
                        // midpoint between it and the current point. For points (0,0), (10,0) and
                        // (20,0), the path moves to (0,0), curves to (5,0), then curves through
                        // control (10,0) to (15,0). The final point is never an endpoint.
                        float mx = (xt + xList.get(z - 1)) / 2;
                        float my = (yt + yList.get(z - 1)) / 2;
                        path.quadTo(xList.get(z - 1), yList.get(z - 1), mx, my);
                    }
                }
                pptDrawingPath.setPath(path);
            }
        }
        // Replaces any earlier list, including paths set before this call.
        setDrawingPaths(drawingPaths);
    }

    public int getBookId() {
        return bookId;
    }

    public String getDrawingItemJson() {
        return drawingItemJson;
    }

    public int getLessonId() {
        return lessonId;
    }

    public List<PPTDrawingPath> getDrawingPaths() {
        return drawingPaths;
    }

    public int getPosition() {
        return position;
    }

    public void setDrawingPaths(List<PPTDrawingPath> drawingPaths) {
        this.drawingPaths = drawingPaths;
    }
}
