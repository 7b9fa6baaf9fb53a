/*
 * ButterKnife binder for SearchNewsItemHolder: the constructor finds the title and cover views by
 * id and assigns them. unbind nulls them.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.Utils;

public class SearchNewsItemHolder_ViewBinding implements Unbinder {
    private SearchNewsItemHolder target;

    public SearchNewsItemHolder_ViewBinding(SearchNewsItemHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type.
        target.newsTitle = Utils.findRequiredViewAsType(source, R.id.cmn_title, "field 'newsTitle'", TextView.class);
        target.newsCover = Utils.findRequiredViewAsType(source, R.id.cmn_news_cover, "field 'newsCover'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchNewsItemHolder target = this.target;
        // Calling unbind twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newsTitle = null;
        target.newsCover = null;
    }
}
