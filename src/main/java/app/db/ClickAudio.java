/*
 * Holds one ClickAudio row: company, book, view number, page, media id and item type, plus the
 * shared fields kept by BaseRecord.
 */
package app.db;

public class ClickAudio extends BaseRecord {
  public int targetCompanyId;

  public int bookId;

  public long bookViewNo;

  public int pageNo;

  public int mediaId;

  public int itemType;

  public ClickAudio(final String openAppId, final int userId, final int userType,
      final String oldVerName, final long actTime, final int targetCompanyId, final int bookId,
      final long bookViewNo, final int pageNo, final int mediaId, final int itemType) {
    // BaseRecord takes userType last, not third as in this constructor.
    super(openAppId, userId, oldVerName, actTime, userType);
    this.targetCompanyId = targetCompanyId;
    this.bookId = bookId;
    this.bookViewNo = bookViewNo;
    this.pageNo = pageNo;
    this.mediaId = mediaId;
    this.itemType = itemType;
  }
}
