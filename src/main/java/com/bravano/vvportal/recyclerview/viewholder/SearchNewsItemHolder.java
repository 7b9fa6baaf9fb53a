/*
 * Shows one news item as a search result row with a title and a cover. bind stores the news,
 * applies the left layout's constraints to the row, loads or defaults the cover, and sets the
 * title. The title gets the keyword highlighted only when the app's search fields include
 * "book_name". Row taps go to the BeanCallback unless ActivityThemeHelper reports busy.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.NewsBean;

import ui.callback.BeanCallback;
import image.ImageLoader;
import app.adapter.HighlightUtil;
import app.fragments.ActivityThemeHelper;

public class SearchNewsItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cmn_title)
    TextView newsTitle;

    @BindView(R.id.cmn_news_cover)
    ImageView newsCover;

    /**
     * Null until the first bind, so an earlier tap is ignored.
     */
    private NewsBean news;

    private final BeanCallback listener;

    public SearchNewsItemHolder(View itemView, BeanCallback listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        // While the helper reports busy, taps are dropped.
        if (ActivityThemeHelper.isBusy()) {
            return;
        }
        if (news != null) {
            listener.onNewsClick(news);
        }
    }

    private void bindCover(NewsBean.NewsLayoutType newsLayoutType) {
        bindLayout(newsLayoutType);
        // A null or empty URL shows the bundled news_cover image. With a URL and the TEXT layout,
        // the cover view is left as it is.
        if (news.coverUrl != null && news.coverUrl.length() > 0) {
            if (newsLayoutType == NewsBean.NewsLayoutType.TEXT) {
                //新闻类型为文字新闻，无图。
            } else {
                //新闻有图
                ImageLoader.load(newsCover, newsCover, news.coverUrl);
            }
        } else {
            //新闻无图
            newsCover.setImageResource(R.mipmap.news_cover);
            newsCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    private void bindLayout(NewsBean.NewsLayoutType newsLayoutType) {
        // Every layout type, including TEXT and any new one, clones the holder_news_search_left
        // constraints. applyTo needs itemView to be a ConstraintLayout, or the cast throws.
        ConstraintSet set = new ConstraintSet();
        switch (newsLayoutType) {
            case TEXT:
            case LEFT:
            default:
                set.clone(BaseApplication.instance, R.layout.holder_news_search_left);
                break;
        }
        set.applyTo((ConstraintLayout) itemView);
    }

    public void bind(NewsBean news, int p, String keyword) {
        this.news = news;
        // bind passes LEFT, so a URL always goes to ImageLoader here.
        bindCover(NewsBean.NewsLayoutType.LEFT);
        if (BaseApplication.instance.appInfo.searchFields != null && (BaseApplication.instance.appInfo.searchFields.contains("book_name"))) {
            CharSequence title = HighlightUtil.highlight(news.title, keyword);
            // A null from highlight becomes an empty title.
            if (null == title) {
                newsTitle.setText("");
            } else {
                newsTitle.setText(title);
            }
        } else {
            newsTitle.setText(news.title);
        }
    }
}
