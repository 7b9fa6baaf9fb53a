/*
 * Five logging severities, ordered from the most severe, ERROR, down to the most detailed, TRACE.
 */
package log;

public enum LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE
}
