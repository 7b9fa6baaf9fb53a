/*
 * Holds a title, a selection flag and a bitmap icon for one image entry, all in public mutable
 * fields.
 */
package app.image;

import android.graphics.Bitmap;

public class ImageEntry {
    public String title;
    public boolean selected;
    public Bitmap icon;

    public ImageEntry(boolean selected, String navTitle, String title, Bitmap icon) {
        this.selected = selected;
        this.title = title;
        this.icon = icon;
    }
}
