package app.db;

/**
 * Group result of FlowDownloadDao.getOlderThan, with one entry per (bookId, userId, flowLogType).
 */
public class FlowDownloadSummary extends BaseRecord{

    public int targetCompanyId;

    public int bookId;

    public long bookFileSize;

    public int bookItemType;

    public int flowLogType;

    /**
     * bookFileType, bookMediaId and the row's bookFileSize are accepted but not stored;
     * bookFileSize holds the group total (size).
     */
    public FlowDownloadSummary(String openAppId, int userId, int userType, String oldVerName, long actTime, int targetCompanyId, int bookId, int bookFileType, long bookFileSize, int bookMediaId, int bookItemType, int flowLogType, long size) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookFileSize = size;
        this.bookItemType = bookItemType;
        this.flowLogType = flowLogType;
    }
}
