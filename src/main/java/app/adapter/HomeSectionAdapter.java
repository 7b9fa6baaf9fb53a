/*
 * Drives one home page section in one of three modes fixed at construction: channel mode lists
 * categories, grid mode lists lessons, and the remaining mode lists pay info entries. The
 * constructor keeps only the list for the active mode, so the other lists stay null, and
 * getItemCount and onBindViewHolder read that same list. In channel mode the view type is the
 * app-wide category style, which picks an image, list or empty holder. The other modes always use
 * the normal banner holder, fed with the page info and a title looked up by position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.recyclerview.viewholder.CategoryImgHolder;
import com.bravano.vvportal.recyclerview.viewholder.CategoryListHolder;
import com.bravano.vvportal.recyclerview.viewholder.ChannelNoneHolder;
import com.bravano.vvportal.recyclerview.viewholder.NormalBannerHolder;

import java.util.ArrayList;

import app.book.model.BannerSection;
import app.book.model.CategoryBean;
import app.book.model.PayInfo;
import lesson.LessonInfo;
import listener.BookClickListener;
import ui.callback.ClickCallback;
import ui.callback.DownloadCallback;
import ui.callback.PurchaseCallback;

public class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Section data passed with every bind and shared by all rows.
     */
    private BannerSection pageInfo;
    private ArrayList<PayInfo> bookItems;
    private ArrayList<String> titles;
    private ArrayList<CategoryBean> channelItems;
    private ArrayList<LessonInfo> lessonItems;
    /**
     * Channel and grid mode are set only in the constructor, so the active list cannot change for
     * the life of the adapter.
     */
    private boolean isChannelMode;
    private boolean isGridMode;
    private int columnCount;
    private boolean showBanner;

    private LayoutInflater inflater;

    private final DownloadCallback bannerListener;
    private final BookClickListener itemListener;
    private final PurchaseCallback clickListener;
    private final ClickCallback sliderListener;

    public HomeSectionAdapter(Context context,
                              BannerSection pageInfo,
                              ArrayList<PayInfo> bookItems,
                              ArrayList<String> titles,
                              ArrayList<CategoryBean> channelItems,
                              ArrayList<LessonInfo> lessonItems,
                              boolean isGridMode,
                              DownloadCallback bannerListener,
                              PurchaseCallback clickListener,
                              ClickCallback sliderListener,
                              boolean showBanner,
                              boolean isChannelMode,
                              BookClickListener itemListener,
                              int columnCount) {
        this.columnCount = columnCount;
        this.pageInfo = pageInfo;
        this.itemListener = itemListener;
        this.bannerListener = bannerListener;
        this.clickListener = clickListener;
        this.sliderListener = sliderListener;

        this.showBanner = showBanner;
        this.isChannelMode = isChannelMode;
        this.inflater = LayoutInflater.from(context);
        this.isGridMode = isGridMode;

        // Channel mode takes precedence over grid mode. A null list becomes an empty one, so the
        // count is zero instead of failing.
        if (isChannelMode) {
            if (channelItems == null) {
                this.channelItems = new ArrayList<>();
            } else {
                this.channelItems = channelItems;
            }
        } else  {
            if (isGridMode) {
                if (lessonItems == null) {
                    this.lessonItems = new ArrayList<>();
                } else {
                    this.lessonItems = lessonItems;
                }
            } else {
                if (bookItems == null) {
                    this.bookItems = new ArrayList<>();
                } else {
                    this.bookItems = bookItems;
                }
            }

            // Titles are read by the same position as the lesson or book list. A position with no
            // title is shown with an empty title.
            if (titles == null) {
                this.titles = new ArrayList<>();
            } else {
                this.titles = titles;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the list of the active mode; for example, in grid mode with four lessons
        // this is 4 even if book items were passed.
        if (isChannelMode) {
            return channelItems != null ? channelItems.size() : 0;
        } else {
            if (isGridMode) {
                return lessonItems != null ? lessonItems.size() : 0;
            } else {
                return bookItems != null ? bookItems.size() : 0;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The style comes from the application's shared app info, so every row of a channel
        // section has the same type.
        if (isChannelMode) {
            if (channelItems != null && !channelItems.isEmpty()) {
                return BaseApplication.instance.appInfo.categoryStyle;
            }
        }

        // The other modes return -1 here, and onCreateViewHolder ignores the type in those modes.
        // An empty channel list also returns -1, but it has no rows to create.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalBannerHolder) {
            LessonInfo lessonInfo;
            String _bookTitle;
            PayInfo bookInfo;

            // Grid mode binds the lesson with a null pay info, and the other mode binds the pay
            // info with a null lesson, so the holder gets exactly one of them.
            if (isGridMode) {
                if (lessonItems == null || titles == null) {
                    return;
                }
                lessonInfo = lessonItems.get(position);
                bookInfo = null;
                // For example, with two titles, positions 0 and 1 get their titles and position 2
                // gets "".
                _bookTitle = position < titles.size() ? titles.get(position) : "";
            } else {
                if (bookItems == null || titles == null) {
                    return;
                }
                bookInfo = bookItems.get(position);
                lessonInfo = null;
                _bookTitle = position < titles.size() ? titles.get(position) : "";
            }

            ((NormalBannerHolder) holder).bind(position, pageInfo,
                    bookInfo,
                    _bookTitle,
                    lessonInfo);
        } else if (holder instanceof CategoryImgHolder) {
            // Category holders take the category and the page info; the image holder also takes
            // the position.
            if (channelItems != null) {
                CategoryBean _category = channelItems.get(position);
                ((CategoryImgHolder) holder).bind(position, _category, pageInfo);
            }
        } else if (holder instanceof CategoryListHolder) {
            if (channelItems != null) {
                CategoryBean _category = channelItems.get(position);
                ((CategoryListHolder) holder).bind(_category, pageInfo);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (isChannelMode) {
            View view;
            // Style 2 selects the image layout and style 1 the list layout; any other style value
            // shows the empty-channel holder.
            if (viewType == 2) {
                view = inflater.inflate(R.layout.holder_category_img, parent, false);
                holder = new CategoryImgHolder(view, itemListener, clickListener);
            } else if (viewType == 1) {
                view = inflater.inflate(R.layout.holder_category_list, parent, false);
                holder = new CategoryListHolder(view, inflater, sliderListener);
            } else {
                view = inflater.inflate(R.layout.holder_channel_none, parent, false);
                holder = new ChannelNoneHolder(view);
            }
        } else {
            View view;
            view = inflater.inflate(R.layout.item_normal_banner, parent, false);
            // The banner flag, grid mode and column count are fixed when the holder is created, so
            // they apply to every row it later shows.
            holder = new NormalBannerHolder(view, showBanner, bannerListener, itemListener, columnCount, isGridMode);
        }

        return holder;
    }
}
