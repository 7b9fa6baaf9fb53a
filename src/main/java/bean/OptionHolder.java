/*
 * Wraps one BannerSection, fixed at construction, so it can be passed as a single object.
 */
package bean;

import app.book.model.BannerSection;

public class OptionHolder {
    public final BannerSection option;

    public OptionHolder(BannerSection option) {
        this.option = option;
    }
}
