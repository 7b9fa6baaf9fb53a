/*
 * Three bar display modes: top hidden, bottom hidden, or both shown.
 */
package app.course.browse;

public enum BarVisibility {
    HIDE_TOP,
    HIDE_BOT,
    SHOW_ALL
}
