/*
 * Holds one grouped view_page row: the book, company and page percentage that define the group,
 * how many rows shared them, and values taken from one of those rows.
 */
package app.db;

public class ViewPageSummary extends BaseRecord {

    public int targetCompanyId;

    public int bookId;

    public long bookViewNo;

    public int pageCount;

    public float pagePercent;

    public int isPurchase;
    public int bookType;
    public int tct;

    /**
     * pageNo is accepted but not stored; pageCount receives the group's row count.
     */
    public ViewPageSummary(String openAppId, int userId,int userType, String oldVerName, long actTime, int targetCompanyId, int bookId, long bookViewNo, int pageNo, float pagePercent, int isPurchase, int pageCount, int bookType, int tct ) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.tct = tct;
        this.bookType = bookType;
        this.pageCount = pageCount;
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pagePercent = pagePercent;
        this.isPurchase = isPurchase;
    }
}
