/*
 * Event signalling that a lesson, or a lesson's media, finished downloading.
 */
package event;

/**
 * A lesson or lesson media download finished: media tells which, the other id is -1.
 */
public class LessonDownloadEvent {
    public int courseId;
    public int mediaId;
    public int lessonNo;
    /**
     * Receivers check this first, because the id that does not apply is -1.
     */
    public boolean media;

    public LessonDownloadEvent(int courseId, int mediaId, int lessonNo, boolean media) {
        this.courseId = courseId;
        this.mediaId = mediaId;
        this.lessonNo = lessonNo;
        this.media = media;
    }
}
