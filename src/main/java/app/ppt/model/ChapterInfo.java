/*
 * Plain holder for one chapter: index and count can be changed after construction, while type,
 * title, level, the Lesson and the Book are final. The constructor takes its arguments in a
 * different order from the field declarations, so match them by name when calling it.
 */
package app.ppt.model;

import app.book.model.Book;
import app.course.Lesson;

public class ChapterInfo {
    public final int type;
    public int index;
    public int count;
    public final Book drawing;
    public final Lesson source;
    public final String title;
    public final int level;

    public ChapterInfo(int index, int count, Lesson source, Book drawing, int type,
                       String title, int level) {
        this.type = type;
        this.index = index;
        this.count = count;
        this.drawing = drawing;
        this.source = source;
        this.title = title;
        this.level = level;
    }
}
