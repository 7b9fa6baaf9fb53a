/*
 * Event holding the three names for the multimedia panel.
 */
package event;

/**
 * Names shown by the multimedia panel: the course, the playing track and the next track.
 */
public class CourseNameEvent {
    public String courseName;
    public String trackName;
    public String nextTrackName;

    /**
     * Arguments are all Strings, so their order decides which name lands where.
     */
    public CourseNameEvent(String courseName, String trackName, String nextTrackName) {
        this.courseName = courseName;
        this.trackName = trackName;
        this.nextTrackName = nextTrackName;
    }
}
