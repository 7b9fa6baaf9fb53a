/*
 * Pairs a TitleSource from the constructor with a title string that starts null.
 */
package bean;

import model.TitleSource;

public class TitleItem {
    public TitleSource source;
    public String title;

    public TitleItem(TitleSource source) {
        this.source = source;
    }
}
