/*
 * Holds nothing; posting an instance is itself the whole signal.
 */
package app.holder;

public class CourseExamContentEvent {

}
