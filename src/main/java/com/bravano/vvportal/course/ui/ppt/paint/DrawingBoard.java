/*
 * Freehand drawing layer over a slide. While paint mode is on, each touch stroke becomes a
 * PPTDrawingPath in drawingPaths, and onDraw replays these in order with either the colour paint
 * or a clearing eraser paint. Events flow DOWN, MOVE, UP through onTouchEvent: the first MOVE
 * creates the path, later MOVEs smooth it with quadratic curves, and UP closes it and notifies the
 * DrawingCallback. Undo moves the newest path onto redoStack and redo moves it back; finishing a
 * new stroke empties redoStack. Colour, size and mode are stored per path, so setters only affect
 * strokes started afterwards.
 */
package com.bravano.vvportal.course.ui.ppt.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.course.PPTPaint;

import com.bravano.vvportal.course.datasource.local.PPTDrawingPath;
import com.bravano.vvportal.course.datasource.local.PPTPageDrawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import util.ListUtil;

public class DrawingBoard extends View {

    private boolean inPaintMode = false;
    private DrawingCallback callback;
    /**
     * The mode is stored into every new path. onDraw treats mode 1 as the eraser and any other
     * value as normal drawing.
     */
    private int mode;
    /**
     * This is null until the first stroke or setDrawingData. It can be the list object passed in
     * by setDrawingData, and the same list is what onPathFinished receives.
     */
    private List<PPTDrawingPath> drawingPaths;
    /**
     * Used as a stack: push and pop both work at the head, so redo restores the most recently
     * undone path first.
     */
    private LinkedList<PPTDrawingPath> redoStack = new LinkedList<>();

    //绘图相关
    private final Paint paint;

    //橡皮擦
    private final Paint eraserPaint;
    /**
     * Holds the user's chosen colour separately from paint, because onDraw overwrites paint's
     * colour with each item's colour.
     */
    private int paintColor = PPTPaint.PALETTE[0];

    //手势相关
    private boolean touchDown;
    /**
     * touchDown marks a DOWN not yet followed by a MOVE. pathActive marks that a path was started
     * in the current gesture.
     */
    private boolean pathActive;
    private Path currentPath;

    /**
     * Raw touch samples of the stroke in progress, passed to its PPTDrawingPath when the stroke
     * starts.
     */
    private List<Float> xPoints = new ArrayList<>();
    private List<Float> yPoints = new ArrayList<>();

    public interface DrawingCallback {
        void onPathFinished(List<PPTDrawingPath> drawingPaths);

        void onRedoCleared();
    }

    public DrawingBoard(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(PPTPaint.PALETTE[0]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(PPTPaint.DEFAULT_SIZE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        eraserPaint = new Paint();
        // With CLEAR the source colour has no effect; each stroke sets the pixels it covers to
        // transparent.
        eraserPaint.setColor(0xFF00FF00);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);

        // A software layer gives the view its own buffer, so eraser strokes cut transparent holes
        // into this view's earlier strokes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        init();
    }

    public DrawingBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(PPTPaint.PALETTE[0]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(PPTPaint.DEFAULT_SIZE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        eraserPaint = new Paint();
        eraserPaint.setColor(0xFF00FF00);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        init();
    }

    public DrawingBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(PPTPaint.PALETTE[0]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(PPTPaint.DEFAULT_SIZE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        eraserPaint = new Paint();
        eraserPaint.setColor(0xFF00FF00);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        init();
    }

    private void init() {
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        paintColor = color;
    }

    public void setPaintSize(int size) {
        paint.setStrokeWidth(size);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private void onTouchDown(float x, float y) {

    }

    /**
     * Only a gesture that moved has a path. A tap with no MOVE creates nothing here.
     */
    private void onTouchUp(float x, float y) {
        if (pathActive) {
            xPoints.add(x);
            yPoints.add(y);
            finishPath(x, y);
        } else {
            onIdleMove(x, y);
        }
    }

    /**
     * Every MOVE sample is recorded. The first MOVE after DOWN starts the path at that point, so
     * the DOWN position itself is not part of the stroke.
     */
    private void onTouchMove(float x, float y) {
        xPoints.add(x);
        yPoints.add(y);
        if (touchDown) {
            touchDown = false;
            pathActive = true;
            startPath(x, y);
        } else {
            extendPath(x, y);
        }
    }

    private void resetTouch() {
        touchDown = false;
        pathActive = false;
    }

    private float lastX;
    private float lastY;

    private void extendPath(float curX, float curY) {
        // Curves to the midpoint of the previous and current samples, using the previous sample as
        // the control point. For example, last (10,10) and current (20,30) give control (10,10)
        // and end (15,20), which rounds off the corners between samples.
        currentPath.quadTo(lastX, lastY, (curX + lastX) / 2, (curY + lastY) / 2);
        lastX = curX;
        lastY = curY;
        invalidate();
    }

    private void startPath(float startX, float startY) {
        currentPath = new Path();
        currentPath.moveTo(startX, startY);
        lastX = startX;
        lastY = startY;

        // Colour and width are read as plain values from paint at this moment, so later changes to
        // paint don't alter this stroke's recorded settings.
        PPTDrawingPath path = new PPTDrawingPath(currentPath, paint.getColor()
                , paint.getStrokeWidth(), xPoints, yPoints, mode);

        if (drawingPaths == null) {
            drawingPaths = new ArrayList<>();
        }

        drawingPaths.add(path);

        invalidate();
    }

    private void finishPath(float endX, float endY) {

        // The final curve ends halfway to the lift-off point, following the same midpoint rule as
        // extendPath.
        currentPath.quadTo(lastX, lastY, (endX + lastX) / 2, (endY + lastY) / 2);

        currentPath = null;

        // New lists are created instead of calling clear(), so the next stroke does not add to the
        // list objects given to this stroke's PPTDrawingPath.
        xPoints = new ArrayList<>();
        yPoints = new ArrayList<>();

        invalidate();

        if (callback != null) {
            callback.onPathFinished(drawingPaths);
        }

        // A new stroke drops the redo history. onRedoCleared fires only when there was something
        // to drop.
        if (!redoStack.isEmpty()) {
            redoStack.clear();

            if (callback != null) {
                callback.onRedoCleared();
            }
        }
    }

    private void onIdleMove(float x, float y) {

    }

    public boolean canRedo() {
        return ListUtil.isNotEmpty(redoStack);
    }

    public boolean canUndo() {
        return ListUtil.isNotEmpty(drawingPaths);
    }

    /**
     * Both lists are emptied without any callback.
     */
    public void clear() {
        if (drawingPaths != null) {
            drawingPaths.clear();
        }
        redoStack.clear();

        invalidate();
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            // drawingPaths cannot be null here: redoStack is only filled by undo, which needs a
            // non-null list, and drawingPaths is never set back to null.
            PPTDrawingPath redoItem = redoStack.pop();
            drawingPaths.add(redoItem);
            invalidate();
        }
    }

    public void undo() {
        if (drawingPaths != null) {
            int size = drawingPaths.size();
            if (size > 0) {
                // Removes the newest stroke. Neither undo nor redo calls onPathFinished.
                PPTDrawingPath undoItem = drawingPaths.remove(size - 1);
                redoStack.push(undoItem);
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawingPaths != null) {
            float paintSize = paint.getStrokeWidth();
            for (PPTDrawingPath item : drawingPaths) {
                Path path = item.getPath();
                if (path != null) {
                    Paint paintToUse;
                    // Eraser paths draw with CLEAR at their own width. Other paths reuse paint
                    // with that path's stored colour and width.
                    if (item.getMode() == 1) {
                        eraserPaint.setStrokeWidth(item.getStrokeWidth());
                        paintToUse = eraserPaint;
                    } else {
                        paint.setColor(item.getColor());
                        paint.setStrokeWidth(item.getStrokeWidth());
                        paintToUse = paint;
                    }
                    canvas.drawPath(path, paintToUse);
                }
            }
            // Items overwrite the shared paint's colour and width while drawing, so they are set
            // back to paintColor and the chosen width after the loop.
            paint.setColor(paintColor);
            paint.setStrokeWidth(paintSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims the gesture so that MOVE and UP reach this view. With paint mode
        // off, returning false lets touches go elsewhere.
        if (inPaintMode) {
            int action = ev.getActionMasked();
            float x = ev.getX();
            float y = ev.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDown = true;
                    onTouchDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(x, y);

                    // resetTouch runs after onTouchUp, so onTouchUp still sees pathActive.
                    resetTouch();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel discards the gathered samples and the touch flags.
                    xPoints = new ArrayList<>();
                    yPoints = new ArrayList<>();
                    resetTouch();
                    break;
                default:
                    break;
            }

            return true;
        } else {
            return false;
        }
    }

    public void setInPaintMode(boolean inPaintMode) {
        this.inPaintMode = inPaintMode;
    }

    public void setCallback(DrawingCallback callback) {
        this.callback = callback;
    }

    /**
     * When the page's list is non-null, that list object itself is adopted. A null list leaves the
     * current strokes in place.
     */
    public void setDrawingData(PPTPageDrawing bean) {
        List<PPTDrawingPath> pathList = bean.getDrawingPaths();
        if (pathList != null) {
            drawingPaths = pathList;
            if (!drawingPaths.isEmpty()) {
                invalidate();
            }
        }
    }
}
