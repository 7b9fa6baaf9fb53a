/*
 * Holds one card row and derives positions from positionStr when it is built, through
 * parsePositions, which CourseCardVideo also uses. hasFrontAudio and hasReverseAudio read the
 * front and back numbers, not the listen files or their status.
 */
package app.course;

/**
 * One flash card of a card library: its front and back and their recorded audio (table
 * course_card_item). collect is the user's collect row for it, when it has one. positions are the
 * start,length pairs of positionStr ("s,l;s,l": front, then reverse) in the card's data file.
 */
public class CourseCardItem {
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
    /**
     * Derived once in the constructor, so changing positionStr afterwards leaves it as it was.
     */
    public int[] positions;
    public CourseCardCollect collect;

    public CourseCardItem(int libraryId, int itemId, String itemName, String itemIdentify, String signIdf, String positionStr,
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
        // For example, positionStr "10,20;30,40" gives {10, 20, 30, 40}: the front segment at 10
        // with length 20 and the reverse at 30 with length 40.
        this.positions = parsePositions(positionStr);
    }

    /** The numbers of a "s,l" or "s,l;s,l" position string; null for an empty one. */
    public static int[] parsePositions(String positionStr) {
        if (positionStr == null || positionStr.isEmpty()) return null;
        // One split on either separator flattens the pairs, so the array length is the number of
        // parts: two for one pair, four for two.
        String[] parts = positionStr.split("[,;]");
        int[] positions = new int[parts.length];
        // A part that is not a plain integer, such as one padded with a space, makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        for (int i = 0; i < parts.length; i++) positions[i] = Integer.parseInt(parts[i]);
        return positions;
    }

    /**
     * Any non-zero front counts, whatever frontListenFile holds.
     */
    public boolean hasFrontAudio() {
        return front != 0;
    }

    /**
     * The same rule applies to back: any non-zero value means reverse audio.
     */
    public boolean hasReverseAudio() {
        return back != 0;
    }
}
