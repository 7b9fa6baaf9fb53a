/*
 * Immutable bundle of a PayInfo, an index and a BannerSection, all final and stored exactly as
 * passed.
 */
package app.holder;

import app.book.model.BannerSection;
import app.book.model.PayInfo;

public class TripleHolder {

    public final PayInfo pair;
    public final int i; //index
    public final BannerSection flagBox;

    public TripleHolder(PayInfo pair, int i, BannerSection flagBox) {
        this.pair = pair;
        this.i = i;
        this.flagBox = flagBox;
    }

}
