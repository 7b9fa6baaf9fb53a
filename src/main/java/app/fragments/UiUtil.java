/*
 * Thin wrappers that set a TextView's text from a string or from a string resource id.
 */
package app.fragments;

import android.widget.TextView;

/**
 * Sets the text of a view, from a string or a string resource.
 */
public class UiUtil {

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    public static void setTextRes(TextView view, int resId) {
        view.setText(resId);
    }
}
