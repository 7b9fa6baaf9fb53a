/*
 * Lists the user's trainings. newInstance puts the title and the grade flag under argument keys
 * "1" and "2", onCreate reads them back, and onCreateView builds an empty TrainingAdapter.
 * onActivityCreated then connects the adapter to the activity-scoped MessageFragment view model:
 * its grades and trainings feed the adapter, and loadData(true) starts the load. A row tap maps
 * the tapped Book back to its training by book id and opens that training's detail in the same
 * container.
 */
package com.bravano.vvportal.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.bravano.vvportal.recyclerview.viewholder.BookItemHolder;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;

import java.util.List;

import app.book.model.Book;
import app.fragments.FragmentNavigator;
import ui.base.BaseFragment;

/**
 * 我的培训: the title and the user's trainings (the training view model, MessageFragment, loads
 * them from the server), each row with its grade when showGrade is set; a tap opens the training's
 * detail.
 */
public class TrainingMoreFragment extends BaseFragment implements BookItemHolder.Listener {
    private String title;
    private boolean showGrade;
    /**
     * Taken from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity and outlives this one. It is set in onActivityCreated and read by onBookClick.
     */
    private MessageFragment viewModel;
    /**
     * Built without data; the two observers in onActivityCreated fill it.
     */
    private TrainingAdapter adapter;

    public static TrainingMoreFragment newInstance(String title, boolean showGrade) {
        Bundle args = new Bundle();
        args.putString("1", title);
        args.putBoolean("2", showGrade);
        TrainingMoreFragment fragment = new TrainingMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = requireArguments().getString("1");
        showGrade = requireArguments().getBoolean("2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_more, container, false);
        PopupFragmentTitle pft = view.findViewById(R.id.pft_training_more);
        pft.setTitle(title);
        pft.setPTFReturnCallback(this::handleBack);
        RecyclerView rv = view.findViewById(R.id.rv_training_more);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The null data means rows only arrive through setNewData, and this fragment receives the
        // row taps.
        adapter = new TrainingAdapter(null, getActivity(), showGrade, this);
        rv.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MessageFragment.class);
        // Both observers use the view's lifecycle, so no update reaches a destroyed view.
        viewModel.getGrades().observe(getViewLifecycleOwner(), adapter::setGrades);
        viewModel.getTrainings().observe(getViewLifecycleOwner(), adapter::setNewData);
        // Starts a load every time the view is made.
        viewModel.loadData(true);
    }

    /** The row's book is the training's; its detail opens in this page's container. */
    @Override
    public void onBookClick(Book book) {
        // The tap gives only a Book, so the training is found by matching book ids against the
        // current list. For example, with trainings of book ids 7 and 12 and a tapped book id of
        // 12, the second training opens. The first match wins, and with no list or no match
        // nothing opens.
        List<UserGradeTrainingWithLessons> trainings = viewModel.getTrainings().getValue();
        if (trainings == null) {
            return;
        }
        for (UserGradeTrainingWithLessons item : trainings) {
            if (item.training.getBookId() == book.id) {
                // getId() places the detail page in this fragment's container through the parent
                // manager.
                FragmentNavigator.addTrainingDetailFragment(getParentFragmentManager(), item.training, getId());
                return;
            }
        }
    }

    @Override
    protected void onAttachContext(Context context) {
    }
}
