/*
 * The short constructor sets only id and type; the long one fills the listing fields. Goods, the
 * auth set, price context, selection and record fields are assigned directly afterward. Purchase
 * state is derived: isPurchased combines payStatus 2 with periodAuthorized, isAvailable adds free
 * items, and getPurchaseState folds both into the value 2.
 */
package app.book.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 * Something a banner or list can open and sell: a book (type 1) or a series (type 2). Holds the
 * identity, price and purchase state shared by both.
 */
public class BannerTarget implements Serializable {
    public int id;
    public String identifier;
    public int companyId;
    public String companyIdentifier;
    public String name;
    public String cover;
    public double price;
    public double rating;
    public int status;
    // 2 means paid.
    public int payStatus;
    public long updateTime;
    public ArrayList<PeriodGoods> periodGoodsList;
    // Item type: 1 book, 2 series.
    public int type;
    public boolean periodAuthorized;
    public String expandInfo;
    public String author;
    // The period goods on sale now, and the ids of the goods the user is authorized for.
    public PeriodGoods currentGoods;
    public Set<String> authSet;
    public PriceDisplayContext priceContext;
    public boolean selected;
    // The reading record (bookmark or note) a message carries for this item: the item, the record's
    // local and server ids and its position; ResponseParser.collectUnsynced stores it.
    public int itemId;
    public int recordId;
    public int serverId;
    public int position;
    // The book whose stored state ResponseParser.fetchBook looks up for this target.
    public BannerTarget info;

    /**
     * Every other field keeps its default of null, 0 or false. Such an instance counts as unpaid,
     * and with price 0 it counts as available.
     */
    public BannerTarget(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public BannerTarget(int id, String identifier, int companyId, String companyIdentifier, String name, String cover,
                        double price, double rating, int status, int payStatus, long updateTime,
                        ArrayList<PeriodGoods> periodGoodsList, int type, boolean periodAuthorized, String expandInfo,
                        String author) {
        this.id = id;
        this.identifier = identifier;
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.name = name;
        this.cover = cover;
        this.price = price;
        this.rating = rating;
        this.status = status;
        this.payStatus = payStatus;
        this.updateTime = updateTime;
        this.periodGoodsList = periodGoodsList;
        this.type = type;
        this.periodAuthorized = periodAuthorized;
        this.expandInfo = expandInfo;
        this.author = author;
    }

    public void updatePeriodAuthorized(boolean periodAuthorized) {
        this.periodAuthorized = periodAuthorized;
    }

    public boolean isSeries() {
        return type == 2;
    }

    /**
     * Bought outright, or authorized through a period goods purchase.
     */
    public boolean isPurchased() {
        // Example: payStatus 0 with periodAuthorized true still returns true.
        return payStatus == 2 || periodAuthorized;
    }

    public void setPurchased(boolean purchased) {
        // Only payStatus changes. setPurchased(false) leaves a period authorization in place, so
        // isPurchased can still return true afterward.
        payStatus = purchased ? 2 : 0;
    }

    /**
     * Free items are always available; paid ones once purchased.
     */
    public boolean isAvailable() {
        // Example: price 0 or below is available even with payStatus 0.
        return price <= 0 || isPurchased();
    }

    /**
     * 2 when purchased, otherwise the raw pay status.
     */
    public int getPurchaseState() {
        // Example: payStatus 1 with periodAuthorized true gives 2; with periodAuthorized false it
        // gives 1.
        return isPurchased() ? 2 : payStatus;
    }

    /**
     * The item type reported with read statistics.
     */
    public int getStatisticType() {
        return type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
