/*
 * Wraps one ContentItem in a public field so it can be passed as a single value.
 */
package app.holder;

import com.bravano.vvportal.datasource.bean.ContentItem;

import app.book.model.Book;
import app.course.Lesson;

public class BeanBundle {
    public ContentItem bean;

    public BeanBundle(ContentItem bean, Book item, Lesson detail) {
        this.bean = bean;
    }
}
