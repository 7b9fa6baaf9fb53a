package app.course2;

/**
 * One flash card of a card library: its front and back and their recorded audio (table
 * course_card_item). collect is the user's collect row for it, when it has one.
 */
public class ItemKey {
    public int libraryId;
    public int itemId;
    public String itemName;
    public String itemIdentify;
    public String signIdf;
    public String positionStr;
    public String zipUrl;
    public int frontListenStatus;
    public int frontRecordTime;
    public String frontListenFile;
    public int backListenStatus;
    public int backRecordTime;
    public String backListenFile;
    public int front;
    public int back;
    public String ossPath;
    public CourseCardCollect collect;

    public ItemKey(int libraryId, int itemId, String itemName, String itemIdentify, String signIdf, String positionStr,
                   String zipUrl, int frontListenStatus, int frontRecordTime, String frontListenFile,
                   int backListenStatus, int backRecordTime, String backListenFile, int front, int back, String ossPath) {
        this.libraryId = libraryId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemIdentify = itemIdentify;
        this.signIdf = signIdf;
        this.positionStr = positionStr;
        this.zipUrl = zipUrl;
        this.frontListenStatus = frontListenStatus;
        this.frontRecordTime = frontRecordTime;
        this.frontListenFile = frontListenFile;
        this.backListenStatus = backListenStatus;
        this.backRecordTime = backRecordTime;
        this.backListenFile = backListenFile;
        this.front = front;
        this.back = back;
        this.ossPath = ossPath;
    }
}
