package model.bean;

import android.text.SpannableStringBuilder;

/**
 * Holds a pair of styled text and an integer, plus a public label.
 */
public class RichTextHolder {

    private q0.d_2<SpannableStringBuilder, Integer> pair;

    public String label;

    public RichTextHolder(q0.d_2<SpannableStringBuilder, Integer> pair, String label) {
        this.pair = pair;
        this.label = label;
    }

    /**
     * Leaves the label null.
     */
    public RichTextHolder(q0.d_2<SpannableStringBuilder, Integer> pair) {
        this.pair = pair;
    }

    /**
     * The second argument is not stored, and the label stays null.
     */
    public RichTextHolder(q0.d_2<SpannableStringBuilder, Integer> pair, j1.b_2 items) {
        this.pair = pair;
    }

    public q0.d_2<SpannableStringBuilder, Integer> getPair() {
        return pair;
    }
}
