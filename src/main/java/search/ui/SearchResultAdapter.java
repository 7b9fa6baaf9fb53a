/*
 * Feeds search results to a RecyclerView as either result rows or a single empty-result row. While
 * loading is true it reports zero rows; setResults or a non-empty addResults clears that flag, and
 * clearResults sets it again. Once loaded, an empty list yields one empty row bound to the
 * keyword, otherwise one row per SearchItem. getFirstId and getLastId give the ids at each end, or
 * 0 when the list is empty.
 */
package search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.epubx.search.XSearchEmptyHolder;
import com.bravano.vvportal.epubx.search.XSearchHolder;

import java.util.ArrayList;

import searchdata.SearchItem;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int FLAG_ITEM_TYPE_EMPTY_VIEW = 1;
    private static final int FLAG_ITEM_TYPE_VALUE_VIEW = 2;

    private final LayoutInflater inflater;
    private ArrayList<SearchItem> results = null;
    private boolean loading = true;
    private String keyword = "";

    public SearchResultAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        results = new ArrayList<>();
    }

    /**
     * Null or empty input changes nothing, not even loading. If the list was empty before, the
     * view showed zero rows or the empty row, so a full refresh is used. Otherwise the new range
     * is inserted at the front when first is true, else at the end. Example: with 5 items held,
     * appending 3 gives notifyItemRangeInserted(5, 3).
     */
    public void addResults(boolean first, ArrayList<SearchItem> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        loading = false;
        if (first) {
            boolean wasEmpty = results.isEmpty();
            results.addAll(0, values);
            if (wasEmpty) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(0, values.size());
            }
        } else {
            int position = results.size();
            results.addAll(values);
            if (position == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(position, values.size());
            }
        }
    }

    /**
     * Sets loading again so the list shows no rows at all, rather than the empty row, until new
     * results arrive; the keyword is kept.
     */
    public void clearResults() {
        results.clear();
        loading = true;
        notifyDataSetChanged();
    }

    public int getLastId() {
        if (results == null || results.isEmpty()) {
            return 0;
        }
        return results.get(results.size() - 1).getId();
    }

    @Override
    public int getItemCount() {
        // Example: loading false with zero results gives 1, the empty-result row; 4 results gives
        // 4.
        if (loading) {
            return 0;
        }
        int size = results.size();
        return size == 0 ? 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        if (results.size() == 0) {
            return FLAG_ITEM_TYPE_EMPTY_VIEW;
        }
        return FLAG_ITEM_TYPE_VALUE_VIEW;
    }

    public ArrayList<SearchItem> getResults() {
        return results;
    }

    public int getFirstId() {
        if (results == null || results.isEmpty()) {
            return 0;
        }
        return results.get(0).getId();
    }

    /**
     * Replaces the whole list and records keyword for the empty row; null or empty values leave an
     * empty list, which then shows that row.
     */
    public void setResults(ArrayList<SearchItem> values, String keyword) {
        loading = false;
        results.clear();
        if (values != null && !values.isEmpty()) {
            results.addAll(values);
        }
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Result rows need an exact class match; the empty holder gets the keyword from
        // setResults, which is an empty string until that is called.
        if (holder.getClass().equals(XSearchHolder.class)) {
            SearchItem entry = results.get(position);
            XSearchHolder mH = (XSearchHolder) holder;
            mH.bind(entry);
        } else if (holder instanceof XSearchEmptyHolder) {
            XSearchEmptyHolder mH = (XSearchEmptyHolder) holder;
            mH.bind(keyword);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case FLAG_ITEM_TYPE_EMPTY_VIEW:
                View noResultView = inflater.inflate(R.layout.viewer_layout_search_epubx_empty_result, parent, false);
                holder = new XSearchEmptyHolder(noResultView);
                break;
            case FLAG_ITEM_TYPE_VALUE_VIEW:
                View view = inflater.inflate(R.layout.viewer_layout_search_epubx_result, parent, false);
                holder = new XSearchHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }
}
