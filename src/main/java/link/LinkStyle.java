/*
 * Fields have getters only, with no setters or constructor. Unless something else fills them, the
 * colours stay "000000" and the ints stay 0.
 */
package link;

import java.io.Serializable;

/**
 * How a page link is drawn: shown or not, its shadow and border colours (hex without '#') with
 * their alpha in percent, and how often it flashes when it is pointed at.
 */
public class LinkStyle implements Serializable {
    private int showStatus;
    /**
     * Default colour, used when none is set. The matching alpha starts at 0.
     */
    private String shadowColor = "000000";
    private int shadowAlpha;
    private String roundColor = "000000";
    private int roundAlpha;
    private int flashCount;

    public int getShowStatus() {
        return showStatus;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public int getShadowAlpha() {
        return shadowAlpha;
    }

    public String getRoundColor() {
        return roundColor;
    }

    public int getRoundAlpha() {
        return roundAlpha;
    }

    public int getFlashCount() {
        return flashCount;
    }
}
