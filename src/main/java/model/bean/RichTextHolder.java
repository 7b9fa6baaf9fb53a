/*
 * Holds a pair of styled text and an Integer, with an optional public label. Only the constructor
 * that takes a String sets label; the other two leave it null, and the JSONArray argument is not
 * stored.
 */
package model.bean;

import android.text.SpannableStringBuilder;
import androidx.core.util.Pair;
import com.alibaba.fastjson.JSONArray;

public class RichTextHolder {

    private Pair<SpannableStringBuilder, Integer> pair;

    public String label;

    public RichTextHolder(Pair<SpannableStringBuilder, Integer> pair, String label) {
        this.pair = pair;
        this.label = label;
    }

    public RichTextHolder(Pair<SpannableStringBuilder, Integer> pair) {
        this.pair = pair;
    }

    public RichTextHolder(Pair<SpannableStringBuilder, Integer> pair, JSONArray items) {
        this.pair = pair;
    }

    public Pair<SpannableStringBuilder, Integer> getPair() {
        return pair;
    }
}
