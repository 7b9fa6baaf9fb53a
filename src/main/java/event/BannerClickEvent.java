/*
 * Event for a banner section's "more" click. The target fields are copied from one item, while the
 * whole section also rides along for receivers that need more.
 */
package event;

import app.book.model.BannerSection;

/**
 * "More" click on a banner section: the target of its first item, the section type and the
 * section.
 */
public class BannerClickEvent {
    public int type;
    public int targetId;
    public String targetName;
    public String targetUrl;
    public int index;
    public int sectionType;
    public BannerSection section;

    /**
     * Parameters are positional, with four ints interleaved with the two Strings, so argument
     * order must match the field list exactly.
     */
    public BannerClickEvent(int type, int targetId, String targetName, String targetUrl, int index, int sectionType, BannerSection section) {
        this.type = type;
        this.targetId = targetId;
        this.targetName = targetName;
        this.targetUrl = targetUrl;
        this.index = index;
        this.sectionType = sectionType;
        this.section = section;
    }
}
