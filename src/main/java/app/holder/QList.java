/*
 * Wraps a list of ClassroomItem objects in a public mutable field.
 */
package app.holder;

import app.book.model.ClassroomItem;

import java.util.List;

public class QList {

    public List<ClassroomItem> list;

    public QList(List<ClassroomItem> list) {
        this.list = list;
    }


}
