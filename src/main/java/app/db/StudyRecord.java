/*
 * Holds one study record: the superclass's common fields plus book, page, score and progress
 * values. The fields are public and mutable, and the constructor stores each argument as given,
 * passing userType to super after actTime rather than in its own parameter order.
 */
package app.db;

public class StudyRecord extends BaseRecord {
    public int type;
    public int status;
    public long durationMillis;
    public int pageNo;
    public String bookId;
    public int score;
    public String title;
    public String author;
    public int totalPages;
    public int lastPage;
    public int progressPercent;

    public StudyRecord(String openAppId, int userId, int userType, String oldVerName, long actTime,
                       int type, int status, long durationMillis, int pageNo, String bookId,
                       int score, String title, String author, int totalPages, int lastPage, int progressPercent) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.type = type;
        this.status = status;
        this.durationMillis = durationMillis;
        this.pageNo = pageNo;
        this.bookId = bookId;
        this.score = score;
        this.title = title;
        this.author = author;
        this.totalPages = totalPages;
        this.lastPage = lastPage;
        this.progressPercent = progressPercent;
    }
}
