package event;

/**
 * Posted when the course card data could not be loaded, so an error toast is shown.
 */
public class CourseErrorEvent {
}
