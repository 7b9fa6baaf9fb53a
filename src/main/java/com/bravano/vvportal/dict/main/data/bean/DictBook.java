/*
 * Describes one dictionary book, stored in the DictBook table with one row per bookId. canSearch
 * and isPeriodAuthorized both read periodAuthorized, and the dictSeries pair is filled only
 * through its setters.
 */
package com.bravano.vvportal.dict.main.data.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The dictionary book the user's app is bound to, as the server describes it
 * (/data/getECDictBookID), with the subscription flag that lets the user search it.
 */
@Entity(tableName = "DictBook")
public class DictBook {

    private int companyId;

    private String companyIdentifier;

    /**
     * The only key, so storing a second book with the same bookId conflicts with the first; how
     * that is resolved depends on the DAO.
     */
    @PrimaryKey
    private int bookId;

    private String bookIdentifier;

    private String seriesId;

    private String seriesIdentifier;

    private String categoryId;

    private int appId;

    private String base;

    /**
     * Not taken by the constructor, so it stays 0 and dictSeriesIdf stays null until the setters
     * run; Room fills both through them when reading a row.
     */
    private int dictSeriesId;

    private String dictSeriesIdf;

    private int searchLimit;

    /**
     * Room stores this as INTEGER NOT NULL, 1 for true and 0 for false.
     */
    private boolean periodAuthorized;

    /**
     * Room builds rows through this constructor, matching parameters to columns by name;
     * searchLimit follows base directly because the dictSeries pair is left out.
     */
    public DictBook(int companyId, String companyIdentifier, int bookId, String bookIdentifier, String seriesId,
                    String seriesIdentifier, String categoryId, int appId, String base, int searchLimit,
                    boolean periodAuthorized) {
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.bookId = bookId;
        this.bookIdentifier = bookIdentifier;
        this.seriesId = seriesId;
        this.seriesIdentifier = seriesIdentifier;
        this.categoryId = categoryId;
        this.appId = appId;
        this.base = base;
        this.searchLimit = searchLimit;
        this.periodAuthorized = periodAuthorized;
    }

    /**
     * Searching is open only while the dictionary subscription is in force.
     */
    public boolean canSearch() {
        // Same value as isPeriodAuthorized; a false flag turns searching off whatever searchLimit
        // holds.
        return periodAuthorized;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyIdentifier() {
        return companyIdentifier;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookIdentifier() {
        return bookIdentifier;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesIdentifier() {
        return seriesIdentifier;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getAppId() {
        return appId;
    }

    public String getBase() {
        return base;
    }

    public int getDictSeriesId() {
        return dictSeriesId;
    }

    public void setDictSeriesId(int dictSeriesId) {
        this.dictSeriesId = dictSeriesId;
    }

    public String getDictSeriesIdf() {
        return dictSeriesIdf;
    }

    public void setDictSeriesIdf(String dictSeriesIdf) {
        this.dictSeriesIdf = dictSeriesIdf;
    }

    public int getSearchLimit() {
        return searchLimit;
    }

    public boolean isPeriodAuthorized() {
        return periodAuthorized;
    }
}
