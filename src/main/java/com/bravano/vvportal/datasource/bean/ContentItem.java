/*
 * Holds one content or news item as plain public fields. The constructor copies each of its 36
 * arguments into the field of the same name, in declaration order, with no checks and no defaults.
 * usesNewsUrl is the only logic here: from a news type it decides which address the item opens.
 */
package com.bravano.vvportal.datasource.bean;

import java.io.Serializable;

/**
 * A web content or news item of a series or column (ResponseParser.parseWebItem/parseCmnInfo).
 * Fields the response does not carry hold -10086.
 */
public class ContentItem implements Serializable {
    public int id;
    public int seriesId;
    public String contentName;
    public String description;
    public int order;
    // service type (6: news) and service id of the content
    public int contentType;
    public int contentId;
    public int newsType;
    public int style;
    public int expandStatus;
    public String url;
    public String coverUrl;
    public boolean purchased;
    public String source;
    public int likeCount;
    public long startDate;
    public String startText;
    public long endDate;
    public String endText;
    public int titleShow;
    public int likeStatus;
    public int commentStatus;
    public int shareStatus;
    public int coverStyle;
    public int commentCount;
    public int shareCount;
    public String dailyCover;
    public long createTime;
    // -1 until the content is placed
    public int displayOrder;
    public String bgmUrl;
    public String bgmName;
    public String bgmTime;
    public int readStatus;
    public int funTime;
    public int sourceType;
    public int readCount;

    /**
     * The arguments are positional and many share a type (mostly int, several String). Swapping
     * two of them still compiles and silently stores values in the wrong fields. Nulls are stored
     * as given.
     */
    public ContentItem(int id, int seriesId, String contentName, String description, int order, int contentType,
                       int contentId, int newsType, int style, int expandStatus, String url, String coverUrl,
                       boolean purchased, String source, int likeCount, long startDate, String startText,
                       long endDate, String endText, int titleShow, int likeStatus, int commentStatus,
                       int shareStatus, int coverStyle, int commentCount, int shareCount, String dailyCover,
                       long createTime, int displayOrder, String bgmUrl, String bgmName, String bgmTime,
                       int readStatus, int funTime, int sourceType, int readCount) {
        this.id = id;
        this.seriesId = seriesId;
        this.contentName = contentName;
        this.description = description;
        this.order = order;
        this.contentType = contentType;
        this.contentId = contentId;
        this.newsType = newsType;
        this.style = style;
        this.expandStatus = expandStatus;
        this.url = url;
        this.coverUrl = coverUrl;
        this.purchased = purchased;
        this.source = source;
        this.likeCount = likeCount;
        this.startDate = startDate;
        this.startText = startText;
        this.endDate = endDate;
        this.endText = endText;
        this.titleShow = titleShow;
        this.likeStatus = likeStatus;
        this.commentStatus = commentStatus;
        this.shareStatus = shareStatus;
        this.coverStyle = coverStyle;
        this.commentCount = commentCount;
        this.shareCount = shareCount;
        this.dailyCover = dailyCover;
        this.createTime = createTime;
        this.displayOrder = displayOrder;
        this.bgmUrl = bgmUrl;
        this.bgmName = bgmName;
        this.bgmTime = bgmTime;
        this.readStatus = readStatus;
        this.funTime = funTime;
        this.sourceType = sourceType;
        this.readCount = readCount;
    }

    /**
     * News of type 1 (the default of news_type) open their news page (news_url); other types open
     * the item's own url.
     */
    public static boolean usesNewsUrl(int newsType) {
        // Only the exact value 1 selects the news page. usesNewsUrl(1) is true, usesNewsUrl(2) is
        // false, and the filler -10086 also gives false, so such an item opens its own url.
        return newsType == 1;
    }
}
