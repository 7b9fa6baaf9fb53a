/*
 * Holds one video card row. Like CourseCardItem, it keeps positionStr as given and derives
 * positions with CourseCardItem.parsePositions in its constructor. An empty or null positionStr
 * leaves positions null, and a non-numeric part throws.
 */
package app.course;

/**
 * One video card of a card library (table course_card_video): fileName is its data file in the
 * group's member list, positions the start,length of its segment there (from positionStr "s,l"),
 * imgUrl its thumbnail; paint and flower are its page functions, audio and video their JSON lists.
 */
public class CourseCardVideo {
    public int libraryId;
    public int itemId;
    public String itemName;
    public String itemIdentify;
    public String signIdf;
    public String positionStr;
    public String fileName;
    public String ossPath;
    public String imgUrl;
    public int sublibId;
    public int paint;
    public int flower;
    public String audio;
    public String video;
    /**
     * Null when positionStr is null or empty; otherwise {start, length} for a single "s,l" pair.
     */
    public int[] positions;

    public CourseCardVideo(int libraryId, int itemId, String itemName, String itemIdentify, String signIdf,
                        String positionStr, String fileName, String ossPath, String imgUrl, int sublibId,
                        int paint, int flower, String audio, String video) {
        this.libraryId = libraryId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemIdentify = itemIdentify;
        this.signIdf = signIdf;
        this.positionStr = positionStr;
        this.fileName = fileName;
        this.ossPath = ossPath;
        this.imgUrl = imgUrl;
        this.sublibId = sublibId;
        this.paint = paint;
        this.flower = flower;
        this.audio = audio;
        this.video = video;
        // Parsed last, after every field is set; a later change to positionStr does not update
        // positions.
        this.positions = CourseCardItem.parsePositions(positionStr);
    }
}
