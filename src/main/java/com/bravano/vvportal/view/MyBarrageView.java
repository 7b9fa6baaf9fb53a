/*
 * Animates TextStyle labels on a transparent surface drawn above the window, using a background
 * thread started in surfaceCreated. Each pass of run locks the canvas and clears it. It then draws
 * every label at its margins, removes labels that are farther left than one view width, and moves
 * the rest by their gravity value, reversing direction at the view edges. Finally it posts the
 * frame and sleeps 5 ms. addText and addTextOffscreen feed the shared barrages list from the
 * caller's thread, and surfaceDestroyed ends the loop. The holder and surface callback are set up
 * only in the (Context, AttributeSet) constructor, the one Android uses when inflating from layout
 * XML.
 */
package com.bravano.vvportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.style.TextStyle;

public class MyBarrageView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Volatile so that the false written by surfaceDestroyed on the UI thread is seen by the
     * drawing thread's loop test.
     */
    private volatile boolean running = true;
    /**
     * Each single call is synchronized, but run reads size and get as separate calls while other
     * threads may add to the list.
     */
    public List<TextStyle> barrages = Collections.synchronizedList(new ArrayList<TextStyle>());
    SurfaceHolder holder;
    Random random = new Random();
    private Canvas canvas = null;
    private TextStyle currentText = null;
    private float wMin;
    private float wMax;
    private float hMin;
    private float hMax;
    /**
     * Both direction flags are shared by all labels rather than kept per label, so an edge hit by
     * one label changes the direction of every label moved after it in the same pass.
     */
    private boolean movingRight;
    private boolean movingDown;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        running = true;
        // A new drawing thread is started on every surface creation, and running is reset first so
        // that a recreated surface resumes drawing.
        new Thread(this).start();

    }

    @Override
    public void run() {
        Paint paint = null;

        while (running) {

            // With no labels, nothing is locked, cleared or drawn, and the loop repeats at once
            // without the 5 ms sleep.
            if (barrages.size() == 0) {
                continue;
            }

            try {
                // Any exception here, including a null canvas making drawColor throw, ends the
                // drawing thread through the return below.
                canvas = holder.lockCanvas();
                //Clear off the canvas
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Removing a label inside this loop shifts later items down by one, so the label after
            // it is skipped this pass and handled on the next.
            for (int i = 0; i < barrages.size(); i++) {
                currentText = barrages.get(i);

                Paint drawPaint;
                // Labels without their own Paint share one Paint, created on first use and reset
                // to each label's colour and size before drawing.
                if (currentText.getPaint() == null) {
                    if (paint == null) {
                        paint = new Paint();
                    }
                    paint.setColor(currentText.getTextColor());
                    paint.setTextSize(currentText.getTextSize());
                    paint.setStrokeWidth(3f);
                    drawPaint = paint;
                }
                else {
                    drawPaint = currentText.getPaint();
                }

                canvas.drawText(currentText.getLabel(),
                        currentText.getMarginLeft(), currentText.getMarginTop(), drawPaint);

                // A label is drawn once more before removal. For example, with a width of 1080, it
                // goes once marginLeft drops below -1080.
                if (currentText.getMarginLeft() < -getWidth()) {
                    //Remove this current text if no longer on screen
                    barrages.remove(currentText);
                }
                else {
                    //Update the text position. If it ran off screen, switch the direction
                    //ofthe
                    //movement
                    if (currentText.getMarginLeft() >= getWidth()) {
                        // Example with width 1080 and gravity 2: marginLeft 1080 sets movingRight,
                        // so the next value is 1078, and it keeps falling until 0 clears the flag,
                        // after which it rises again.
                        movingRight = true;
                    }
                    else if (currentText.getMarginLeft() <= 0) {
                        movingRight = false;
                    }
                    if (currentText.getMarginTop() >= getHeight()) {
                        movingDown = true;
                    }
                    else if (currentText.getMarginTop() <= 0) {
                        movingDown = false;
                    }

                    // Gravity is the per-pass step in pixels on both axes.
                    currentText.setMarginLeft(movingRight ?
                            currentText.getMarginLeft() - currentText.getGravity() :
                            currentText.getMarginLeft() + currentText.getGravity());

                    currentText.setMarginTop(movingDown ?
                            currentText.getMarginTop() - currentText.getGravity() :
                            currentText.getMarginTop() + currentText.getGravity());

                }

            }

            // Posts the frame and releases the canvas taken by lockCanvas; every lock must be
            // matched by this call.
            holder.unlockCanvasAndPost(canvas);

            try { // define you animation speed using the thread's sleep
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void addText(TextStyle _text) {
        // always start from right side
        if (_text.getMarginLeft() == 0) {
            // A zero margin counts as unset. Before layout, getWidth is 0, so the label stays at
            // 0.
            _text.setMarginLeft(this.getWidth());
        }

        // random margin top
        if (_text.getMarginTop() == 0) {
            int topY = this.getHeight();
            // Random.nextInt needs a positive bound, so before layout the top margin is left at 0.
            if (topY > 0) {
                _text.setMarginTop(random.nextInt(this.getHeight()));
            }
        }

        this.barrages.add(_text);

    }

    // add a text offscreen

    public void addTextOffscreen(TextStyle _text) {
        this.currentText = _text;
        // Placed 10 px past the removal limit, so run draws it once and then drops it on its first
        // pass.
        _text.setMarginLeft(-this.getWidth() - 10);
        this.barrages.add(_text);
    }

    public MyBarrageView(Context context) {
        super(context);
    }


    public MyBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public MyBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
        // Draws this surface above the window so that labels show over other views.
        setZOrderOnTop(true);
        // make the SurfaceView background transparent
        holder.setFormat(PixelFormat.TRANSLUCENT);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only ends the loop after the current pass; the thread is not waited for.
        running = false;
    }

    public float getWMIN() {
        return wMin;
    }

    public void setWMIN(float wMin) {
        this.wMin = wMin;
    }

    public float getWMAX() {
        return wMax;
    }

    public void setWMAX(float wMax) {
        this.wMax = wMax;
    }

    public float getHMIN() {
        return hMin;
    }

    public void setHMIN(float hMin) {
        this.hMin = hMin;
    }

    public float getHMAX() {
        return hMax;
    }

    public void setHMAX(float hMax) {
        this.hMax = hMax;
    }

    /**
     * Returns the label last handled by run or passed to addTextOffscreen; run writes this field
     * from the drawing thread.
     */
    public TextStyle getText() {
        return currentText;
    }
}
