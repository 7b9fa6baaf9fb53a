/*
 * Dictionary entry with id, word and phonetic text, plus styled text and a view reference that are
 * attached at runtime and kept out of Gson serialization.
 */
package app.dict;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.bravano.vvportal.dict.DictHighlighter;
import com.google.gson.annotations.Expose;

public class DictEntry {

    private int id;
    private String word;
    private String phonetic;

    /**
     * With both directions switched off, Gson skips this field when it is configured to honour
     * Expose annotations.
     */
    @Expose(serialize = false, deserialize = false)
    private SpannableStringBuilder spannedText;

    @Expose(serialize = false, deserialize = false)
    public TextView textView;

    public DictEntry(int id, String w, String p) {
        this.id = id;
        this.word = w;
        this.phonetic = p;

        // Runs last so that the highlighter receives an entry whose id, word and phonetic are
        // already set.
        DictHighlighter.highlight(this);
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public SpannableStringBuilder getSpannedText() {
        return spannedText;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setSpannedText(SpannableStringBuilder spannedText) {
        this.spannedText = spannedText;
    }
}
