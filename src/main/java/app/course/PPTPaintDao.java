/*
 * Declares saving one PPTPaint record.
 */
package app.course;

public interface PPTPaintDao {
    void insert(PPTPaint pptPaint);
}
