/*
 * Row type for the view_page table: it records which page of a book was viewed, how far through
 * it, purchase and book type, a section name and tct, on top of the shared record fields.
 */
package app.db;

public class ViewPage extends BaseRecord {

    public int targetCompanyId;

    public int bookId;

    public long bookViewNo;

    public int pageNo;

    /**
     * Stored as a REAL through bindDouble; the grouped summaries read it back as a float.
     */
    public double pagePercent;

    public int isPurchase;
    public int bookType;
    public int tct;
    public String sectionName;



    /**
     * userType is the third parameter here but goes last in the call to super.
     */
    public ViewPage(String openAppId, int userId,  int userType, String oldVerName, long actTime, int targetCompanyId, int bookId, long bookViewNo, int pageNo, double pagePercent, int isPurchase, int bookType, int tct, String sectionName) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.bookType = bookType;
        this.tct = tct;
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.pagePercent = pagePercent;
        this.isPurchase = isPurchase;
        this.sectionName = sectionName;

    }


}
