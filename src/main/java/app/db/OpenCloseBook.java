/*
 * Holds one OpenCloseBook row: company, book, actionPageNo, view number, isPurchase, openOrClose
 * and the bot, tt and tct integers, plus the shared fields kept by BaseRecord.
 */
package app.db;

public class OpenCloseBook extends BaseRecord {
  public int targetCompanyId;

  public int bookId;

  public int actionPageNo;

  public long bookViewNo;

  public int isPurchase;

  public int openOrClose;

  public int bot;

  public int tt;

  public int tct;

  public OpenCloseBook(final String openAppId, final int userId, final int userType,
      final String oldVerName, final long actTime, final int targetCompanyId, final int bookId,
      final int actionPageNo, final long bookViewNo, final int isPurchase, final int openOrClose,
      final int bot, final int tt, final int tct) {
    // BaseRecord takes userType last, not third as in this constructor.
    super(openAppId, userId, oldVerName, actTime, userType);
    this.targetCompanyId = targetCompanyId;
    this.bookId = bookId;
    this.actionPageNo = actionPageNo;
    this.bookViewNo = bookViewNo;
    this.isPurchase = isPurchase;
    this.openOrClose = openOrClose;
    this.bot = bot;
    this.tt = tt;
    this.tct = tct;
  }
}
