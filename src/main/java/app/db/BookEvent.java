/*
 * Holds one BookEvent row: company, book, view number, page and status, plus the shared fields
 * kept by BaseRecord.
 */
package app.db;

public class BookEvent extends BaseRecord {
  public int targetCompanyId;

  public int bookId;

  public long bookViewNo;

  public int pageNo;

  public int status;

  public BookEvent(final String openAppId, final int userId, final int userType,
      final String oldVerName, final long actTime, final int targetCompanyId, final int bookId,
      final long bookViewNo, final int pageNo, final int status) {
    // BaseRecord takes userType last, unlike this constructor's parameter order.
    super(openAppId, userId, oldVerName, actTime, userType);
    this.targetCompanyId = targetCompanyId;
    this.bookId = bookId;
    this.bookViewNo = bookViewNo;
    this.pageNo = pageNo;
    this.status = status;
  }
}
