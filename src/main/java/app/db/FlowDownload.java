/*
 * Row type for the flow_download table: it records a book download's company, book, file type,
 * size, media, item type and log type on top of the shared record fields.
 */
package app.db;

public class FlowDownload extends BaseRecord{

    public int targetCompanyId;

    public int bookId;

    public int bookFileType;

    public long bookFileSize;

    public int bookMediaId;

    public int bookItemType;

    public int flowLogType;

    /**
     * The base-class arguments are passed in a different order from this constructor's parameters,
     * with userType last for super.
     */
    public FlowDownload(String openAppId, int userId, int userType, String oldVerName, long actTime, int targetCompanyId, int bookId, int bookFileType, long bookFileSize, int bookMediaId, int bookItemType, int flowLogType) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookFileType = bookFileType;
        this.bookFileSize = bookFileSize;
        this.bookMediaId = bookMediaId;
        this.bookItemType = bookItemType;
        this.flowLogType = flowLogType;
    }
}
