/*
 * An empty marker type; subscribers act on its arrival, not its contents.
 */
package app.holder;

public class CourseViewerQuitEvent {

}
