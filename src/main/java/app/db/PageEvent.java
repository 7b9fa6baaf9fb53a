/*
 * Adds a page number to BaseRecord's shared fields, taking them in BaseRecord's constructor order.
 */
package app.db;

public class PageEvent extends BaseRecord {
  public int pageNo;

  public PageEvent(final String openAppId, final int userId, final String oldVerName,
      final long actTime, final int userType, final int pageNo) {
    super(openAppId, userId, oldVerName, actTime, userType);
    this.pageNo = pageNo;
  }
}
