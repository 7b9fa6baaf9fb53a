/*
 * A mutable holder of one section's settings. Every public field except titles and subTitles is
 * set once by the single constructor, in declared order; those two stay null until later code
 * fills them. The pay info, category, group and component lists are stored by reference, not
 * copied, so changes the caller makes to them later show up here too.
 */
package app.book.model;

import java.util.List;

import course.Component;
import course.CourseGroup;

/**
 * One channel (section) of a page: its layout settings and the series, categories, groups and
 * components it shows.
 */
public class BannerSection {
    public int channelId;
    public int companyId;
    public String companyIdentifier;
    public String appIdentifier;
    // channel_type_id
    public int type;
    public String title;
    public int showType;
    public int showInClient;
    public int order;
    public String seriesAll;
    public String identifier;
    public int maxItems;
    /**
     * Top and inside splits each come in three variants, phone, tablet and pad, stored side by
     * side. The constructor takes them in the same order, so swapping two of these int arguments
     * compiles without any error and only shows up as wrong values.
     */
    public int phoneTopSplit;
    public int tabletTopSplit;
    public int padTopSplit;
    public int phoneInsideSplit;
    public int tabletInsideSplit;
    public int padInsideSplit;
    public String subTitle;
    public int readCount;
    public int showReadCount;
    public int style;
    /**
     * The constructor makes no null checks, so any of these lists may be null.
     */
    public List<PayInfo> payInfos;
    public List<CategoryBean> categories;
    public int topInPage;
    public int topSplit;
    public int morePhoneStatus;
    public int phoneStatus;
    public int color;
    public String themeLogo;
    public List<CourseGroup> groups;
    public List<Component> components;
    public int libraryId;
    public int subLibraryId;
    /**
     * Typed Object, so a reader must check its runtime type before casting it.
     */
    public Object extra;
    public SecureItem secureItem;
    public int pictureSize;
    public int unCacheType;
    public String browsePicture;
    public String logoPicture;
    public int viewStyle;
    public int backgroundColor;
    public int borderRadius;
    public int slideStyle;
    public String otherContent;
    public String channelJson;
    // Titles and subtitles of the section's series or groups, filled after parsing.
    public List<String> titles;
    /**
     * Left null by the constructor like titles, so code reading it before the fill must handle
     * null.
     */
    public List<String> subTitles;

    /**
     * Takes 46 values by position. Long runs of int and String arguments sit next to each other,
     * so a misordered call compiles silently.
     */
    public BannerSection(int channelId, int companyId, String companyIdentifier, String appIdentifier, int type,
                         String title, int showType, int showInClient, int order, String seriesAll, String identifier,
                         int maxItems, int phoneTopSplit, int tabletTopSplit, int padTopSplit, int phoneInsideSplit,
                         int tabletInsideSplit, int padInsideSplit, String subTitle, int readCount, int showReadCount,
                         int style, List<PayInfo> payInfos, List<CategoryBean> categories, int topInPage,
                         int topSplit, int morePhoneStatus, int phoneStatus, int color, String themeLogo,
                         List<CourseGroup> groups, List<Component> components, int libraryId, int subLibraryId,
                         Object extra, SecureItem secureItem, int pictureSize, int unCacheType, String browsePicture,
                         String logoPicture, int viewStyle, int backgroundColor, int borderRadius, int slideStyle,
                         String otherContent, String channelJson) {
        this.channelId = channelId;
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.appIdentifier = appIdentifier;
        this.type = type;
        this.title = title;
        this.showType = showType;
        this.showInClient = showInClient;
        this.order = order;
        this.seriesAll = seriesAll;
        this.identifier = identifier;
        this.maxItems = maxItems;
        this.phoneTopSplit = phoneTopSplit;
        this.tabletTopSplit = tabletTopSplit;
        this.padTopSplit = padTopSplit;
        this.phoneInsideSplit = phoneInsideSplit;
        this.tabletInsideSplit = tabletInsideSplit;
        this.padInsideSplit = padInsideSplit;
        this.subTitle = subTitle;
        this.readCount = readCount;
        this.showReadCount = showReadCount;
        this.style = style;
        this.payInfos = payInfos;
        this.categories = categories;
        this.topInPage = topInPage;
        this.topSplit = topSplit;
        this.morePhoneStatus = morePhoneStatus;
        this.phoneStatus = phoneStatus;
        this.color = color;
        this.themeLogo = themeLogo;
        this.groups = groups;
        this.components = components;
        this.libraryId = libraryId;
        this.subLibraryId = subLibraryId;
        this.extra = extra;
        this.secureItem = secureItem;
        this.pictureSize = pictureSize;
        this.unCacheType = unCacheType;
        this.browsePicture = browsePicture;
        this.logoPicture = logoPicture;
        this.viewStyle = viewStyle;
        this.backgroundColor = backgroundColor;
        this.borderRadius = borderRadius;
        this.slideStyle = slideStyle;
        this.otherContent = otherContent;
        this.channelJson = channelJson;
    }
}
