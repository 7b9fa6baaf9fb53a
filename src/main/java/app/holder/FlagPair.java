/*
 * Pairs a BannerSection with an enabled flag; the flag is final, while the section reference can
 * be reassigned.
 */
package app.holder;

import app.book.model.BannerSection;

public class FlagPair {
    public BannerSection flagBox;
    public final boolean enabled;

    public FlagPair(BannerSection flagBox, boolean enabled) {
        this.flagBox = flagBox;
        this.enabled = enabled;
    }
}
