/*
 * One results page of the dictionary search, one page per search type. The page reads its type
 * from its arguments and takes the activity-scoped DictSearchViewModel, so it shares results with
 * the DictSearchFragment that hosts it. It observes the LiveData list for its type and shows it
 * through the adapter, showing the no-result view only when the list is empty. A tap on a row goes
 * up to the parent DictSearchFragment.openEntry, so rows open only while this page sits inside
 * that fragment.
 */
package com.bravano.vvportal.dict.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.touchv.aV2Goa2.R;
import index.DictSearchItem;
import ui.base.BaseFragment;

/**
 * One page of the search results, for one search type (0 word, 1 phrase, 2 example): the list the
 * view model fills for that type, through DictSearchNewAdapter; a row opens its entry on the
 * search page.
 */
public class DictSearchAdvFragment extends BaseFragment {

    private int searchType;
    private DictSearchNewAdapter adapter;
    private View noResult;

    /**
     * The type travels in the arguments under key "1", so it survives re-creation of the fragment;
     * onCreate reads it back under the same key.
     */
    public static DictSearchAdvFragment newInstance(int searchType) {
        Bundle args = new Bundle();
        args.putInt("1", searchType);
        DictSearchAdvFragment fragment = new DictSearchAdvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the type stays 0, the word search.
            searchType = getArguments().getInt("1");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dict_search_adv, container, false);
        noResult = view.findViewById(R.id.tv_dict_no_result);
        RecyclerView list = view.findViewById(R.id.rv_dict_search_result);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DictSearchNewAdapter(false);
        adapter.setOnItemClickListener((a, v, position) -> {
            // The parent is the fragment given to the pager's adapter; when hosted anywhere else,
            // a tap does nothing.
            if (getParentFragment() instanceof DictSearchFragment) {
                ((DictSearchFragment) getParentFragment()).openEntry(adapter.getItem(position));
            }
        });
        list.setAdapter(adapter);

        // Scoped to the activity, so this is the same view model instance that DictSearchFragment
        // searches with.
        DictSearchViewModel viewModel = new ViewModelProvider(requireActivity()).get(DictSearchViewModel.class);
        // Type 0 has its own list; types 1 and 2 are looked up by type. When the view model
        // returns null, no observer is attached and the list stays empty without the no-result
        // view.
        LiveData<List<DictSearchItem>> results = searchType == 0 ? viewModel.getNormalTestList()
                : viewModel.getTestListData(searchType);
        if (results != null) {
            results.observe(getViewLifecycleOwner(), this::showResults);
        }
        return view;
    }

    private void showResults(List<DictSearchItem> items) {
        adapter.setNewData(items);
        // A null list hides the no-result view as well; only a non-null empty list shows it.
        noResult.setVisibility(items != null && items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
