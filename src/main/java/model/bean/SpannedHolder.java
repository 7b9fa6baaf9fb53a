/*
 * Holds styled text in a public field; the no-argument constructor leaves it null.
 */
package model.bean;

import android.text.SpannableStringBuilder;

public class SpannedHolder {

    public SpannableStringBuilder text = null;

    public SpannedHolder(SpannableStringBuilder text) {
        this.text = text;
    }

    public SpannedHolder() {
    }
}
