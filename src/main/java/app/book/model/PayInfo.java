/*
 * Series model extending BannerTarget, so a series can be handled wherever a banner target is. The
 * constructor passes the common data (ids, name, cover, price, update time, period goods,
 * authorization) to the parent, with item type fixed at 2, and keeps the series-only data here.
 * Book membership appears twice, as the comma-joined bookIds and as the books list. New-book data
 * is likewise split between newBookIds and newBookCount. Nothing keeps either pair in step.
 */
package app.book.model;

import com.bravano.vvportal.datasource.bean.ContentItem;

import java.util.ArrayList;

/**
 * A series (item type 2): a priced group of books, sold as a whole or through period goods.
 */
public class PayInfo extends BannerTarget {
    public int seriesType;
    public String coverSmall;
    public int hasBookList;
    public double originalPrice;
    public String url;
    public String coverUrl;
    // Comma-joined ids of the books in the series.
    public String bookIds;
    public ArrayList<Book> books;
    public int updateFlag;
    public ArrayList<String> newBookIds;
    public int newBookCount;
    public int localCount;
    public String intro;
    public int pageId;
    public ArrayList<ContentItem> webContents;
    public String subtitle;
    public int entrySource;
    public int periodType;
    public int coverShowStatus;
    public String videoUrl;
    public ArrayList<Book> relatedBooks;

    public PayInfo(int id, String identifier, int companyId, String companyIdentifier, String name, int seriesType,
                   String cover, String coverSmall, int hasBookList, double price, double originalPrice, String url,
                   String coverUrl, String bookIds, ArrayList<Book> books, int updateFlag,
                   ArrayList<String> newBookIds, int newBookCount, int localCount, long updateTime, String intro,
                   int pageId, ArrayList<ContentItem> webContents, ArrayList<PeriodGoods> periodGoodsList,
                   boolean periodAuthorized, String subtitle, int entrySource, int periodType, int coverShowStatus,
                   String videoUrl) {
        // The 0s and nulls fill parent parameters this class never receives, so every series
        // starts with those parent values unset. originalPrice is kept here rather than passed up.
        super(id, identifier, companyId, companyIdentifier, name, cover, price, 0, 0, 0, updateTime, periodGoodsList,
                2, periodAuthorized, null, null);
        this.seriesType = seriesType;
        this.coverSmall = coverSmall;
        this.hasBookList = hasBookList;
        this.originalPrice = originalPrice;
        this.url = url;
        this.coverUrl = coverUrl;
        this.bookIds = bookIds;
        this.books = books;
        this.updateFlag = updateFlag;
        this.newBookIds = newBookIds;
        this.newBookCount = newBookCount;
        this.localCount = localCount;
        this.intro = intro;
        this.pageId = pageId;
        this.webContents = webContents;
        this.subtitle = subtitle;
        this.entrySource = entrySource;
        this.periodType = periodType;
        this.coverShowStatus = coverShowStatus;
        this.videoUrl = videoUrl;
    }

    /**
     * Gives outside code read access to the inherited identifier field.
     */
    public String getIdentifier() {
        return identifier;
    }
}
