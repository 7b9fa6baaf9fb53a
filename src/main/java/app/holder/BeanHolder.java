/*
 * Wraps one ContentItem in a public mutable field.
 */
package app.holder;

import com.bravano.vvportal.datasource.bean.ContentItem;

public class BeanHolder {
    public ContentItem bean = null;

    public BeanHolder(ContentItem bean) {
        this.bean = bean;
    }
}
