/*
 * Keeps a final label, the constructor's third argument, plus mutable level, caption and entries.
 */
package bean;

import java.util.List;

import search.TextHolder;

public class LabelItem {
    public int level;
    public final String label;
    public String caption;
    public List<TextHolder> entries;

    public LabelItem(boolean isBig, int color, String text, String text2) {
        this.label = text;
    }
}
