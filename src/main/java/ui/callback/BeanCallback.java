/*
 * Tells a listener which news item was clicked by passing that item.
 */
package ui.callback;

import com.bravano.vvportal.datasource.bean.NewsBean;

public interface BeanCallback {
    void onNewsClick(NewsBean news);
}
