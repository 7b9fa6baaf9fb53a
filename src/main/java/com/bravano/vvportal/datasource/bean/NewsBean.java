/*
 * Carries one news row as public fields, each set once by the constructor from its same-named
 * argument. The trailing comments name the response field each value came from. The cmn_fun flags
 * stay as the ints sent rather than booleans, and createdAt is the only value whose unit is
 * changed. NewsLayoutType is a separate two-value choice for how the row shows its cover.
 */
package com.bravano.vvportal.datasource.bean;

/**
 * One news entry of a news channel or search result, read by ResponseParser.parseNews from the
 * cmn_* fields, the cmn_fun counters object and the news_* fields. createdAt is in milliseconds,
 * publishTime as sent.
 */
public class NewsBean {

    /** How a news row lays out its cover: TEXT has no picture, LEFT shows it on the left. */
    public enum NewsLayoutType {
        TEXT,
        LEFT
    }

    public String title;            // cmn_title
    public String summary;          // cmn_describe
    public String coverUrl;         // cmn_news_cover
    public String bannerUrl;        // cmn_daily_cover
    public String author;           // cmn_source
    public int showInClient;        // cmn_title_show_in_client
    /**
     * The enabled flags and isFake are kept as the raw ints of the response, so any value the
     * server sends passes through unchanged.
     */
    public int likeEnabled;         // cmn_fun.likes
    public int commentEnabled;      // cmn_fun.comment
    public int shareEnabled;        // cmn_fun.share
    public int likeCount;           // cmn_fun.likes_cnt
    public int commentCount;        // cmn_fun.comment_cnt
    public int shareCount;          // cmn_fun.share_cnt
    public int readCount;           // cmn_fun.read
    /**
     * Unlike createdAt, this is not rescaled, so the two times need not share a unit; check before
     * comparing them.
     */
    public long publishTime;        // cmn_fun.time
    public int isFake;              // cmn_fun.source
    public int coverOrientation;    // cmn_cover_style
    public int newsId;              // news_id
    public int templateId;          // news_style
    public int showInHome;          // news_cover_status
    public int needNetAccess;       // news_expand_status
    /**
     * news_create_time is multiplied by 1000, e.g. 1700000000 becomes 1700000000000. That is far
     * above Integer.MAX_VALUE (2147483647), hence the field is a long.
     */
    public long createdAt;          // news_create_time * 1000
    public int appType;             // news_type
    public String linkUrl;          // news_url
    public String externalUrl;      // web_access_url

    /**
     * Twenty-four positional arguments, many of them int. The parser must pass them in exactly
     * this order, because the compiler does not catch a swap between two ints.
     */
    public NewsBean(String title, String summary, String coverUrl, String bannerUrl, String author,
                    int showInClient, int likeEnabled, int commentEnabled, int shareEnabled,
                    int likeCount, int commentCount, int shareCount, int readCount, long publishTime,
                    int isFake, int coverOrientation, int newsId, int templateId, int showInHome,
                    int needNetAccess, long createdAt, int appType, String linkUrl, String externalUrl) {
        this.title = title;
        this.summary = summary;
        this.coverUrl = coverUrl;
        this.bannerUrl = bannerUrl;
        this.author = author;
        this.showInClient = showInClient;
        this.likeEnabled = likeEnabled;
        this.commentEnabled = commentEnabled;
        this.shareEnabled = shareEnabled;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.shareCount = shareCount;
        this.readCount = readCount;
        this.publishTime = publishTime;
        this.isFake = isFake;
        this.coverOrientation = coverOrientation;
        this.newsId = newsId;
        this.templateId = templateId;
        this.showInHome = showInHome;
        this.needNetAccess = needNetAccess;
        this.createdAt = createdAt;
        this.appType = appType;
        this.linkUrl = linkUrl;
        this.externalUrl = externalUrl;
    }
}
