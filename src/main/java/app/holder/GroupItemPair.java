/*
 * Pairs a QrEntity group with a Book item in public mutable fields, set in the order of the
 * constructor arguments.
 */
package app.holder;

import app.book.model.Book;
import app.book.model.QrEntity;

public class GroupItemPair {
    public QrEntity group;
    public Book item;

    public GroupItemPair(QrEntity classDetail, Book classCourseItem) {
        this.group = classDetail;
        this.item = classCourseItem;
    }
}
