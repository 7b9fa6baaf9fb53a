/*
 * Wraps one QrEntity group reference in a public mutable field.
 */
package app.holder;

import app.book.model.QrEntity;

public class GroupRef {
    public QrEntity group;

    public GroupRef(QrEntity group) {
        this.group = group;
    }
}
