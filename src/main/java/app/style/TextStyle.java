/*
 * Holds the settings for drawing a piece of text: left and top margins, size, gravity, an optional
 * color and a label. Values are set one at a time through setters and read back through getters.
 * No setter checks or converts what it receives.
 */
package app.style;

import android.graphics.Paint;

public class TextStyle {

    private Paint paint;
    private float marginLeft;
    private float marginTop;
    private float textSize;
    private int gravity;
    /**
     * Boxed, so it starts as null and getTextColor returns null until setTextColor has been
     * called.
     */
    private Integer textColor;
    private String label;

    public Integer getTextColor() {
        return textColor;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getGravity() {
        return gravity;
    }

    public String getLabel() {
        return label;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginTop() {
        return marginTop;
    }


    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }


    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }


    public void setGravity(int gravity) {
        this.gravity = gravity;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }


    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }
}
