/*
 * Shows one training. The header comes straight from the UserGradeTrainingBean in the arguments,
 * and the book reply from TrainingStatViewModel later replaces the name and fills the intro, the
 * navigation line and both lesson lists. Control runs from newInstance to onCreate, which reads
 * the bean, then onCreateView, which binds the views, then onViewCreated, which makes the
 * adapters, registers the observer and asks for the book. The reply arrives later through
 * LiveData, and both lists are filled from the same copy of the lesson list. onDestroyView clears
 * the view model's pending request, so a request left over from an old view posts nothing.
 */
package com.bravano.vvportal.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.bravano.vvportal.training.datasource.BookInfoBook;
import com.bravano.vvportal.training.datasource.BookInfoItem;
import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import java.util.ArrayList;

import app.adapter.TrainingLessonAdapter;
import app.adapter.TrainingMenuLessonAdapter;
import app.fragments.BookTextUtil;
import app.fragments.FragmentNavigator;
import ui.base.BaseFragment;
import ui.callback.BookItemCallback;

/**
 * A training's detail (any training but an hour job, which TrainingDetailHourJobFragment shows):
 * its name, time and state, and from its book (TrainingStatViewModel) the intro and the lessons,
 * listed with TrainingLessonAdapter and, behind the 目录 button, in the lesson menu of
 * TrainingMenuLessonAdapter. A lesson tap opens the lesson's page.
 */
public class TrainingDetailFragment extends BaseFragment implements BookItemCallback {
    public static final String TAG = TrainingDetailFragment.class.getSimpleName();

    /**
     * Read once in onCreate from argument key "1". Every later step reads it without a null check.
     */
    private UserGradeTrainingBean trainingBean;
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives a recreated view but
     * not the fragment.
     */
    private TrainingStatViewModel viewModel;
    private TrainingLessonAdapter lessonAdapter;
    private TrainingMenuLessonAdapter menuAdapter;
    /**
     * Set twice: first from the bean in onCreateView, then from the book's name when a reply with
     * a book arrives.
     */
    private TextView tvName;
    private TextView tvIntro;
    private TextView tvNav;
    private RecyclerView rvLessons;
    /**
     * Opened and closed by the menu button, and closed again by every lesson tap.
     */
    private RecyclerView rvMenu;

    /**
     * The bean goes in the arguments so it is restored if the fragment is recreated. Key "1" must
     * match the key onCreate reads.
     */
    public static TrainingDetailFragment newInstance(UserGradeTrainingBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("1", bean);
        TrainingDetailFragment fragment = new TrainingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was made without newInstance.
        trainingBean = (UserGradeTrainingBean) requireArguments().getSerializable("1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_detail, container, false);
        PopupFragmentTitle pft = view.findViewById(R.id.pft_training_detail);
        pft.setTitle(trainingBean.getTrainingName());
        // The title bar's return arrow goes to handleBack.
        pft.setPTFReturnCallback(this::handleBack);
        tvName = view.findViewById(R.id.tv_training_detail_name);
        tvIntro = view.findViewById(R.id.tv_training_detail_intro);
        tvNav = view.findViewById(R.id.tv_training_detail_nav);
        BookTextUtil.setText(tvName, trainingBean.getTrainingName());
        ((TextView) view.findViewById(R.id.tv_training_detail_time)).setText(trainingBean.getDateStr());
        // first goes to setText(int), so it is a string resource id, and second goes to
        // setTextColor, so it is a colour int.
        Pair<Integer, Integer> state = trainingBean.getFlagTextColor();
        TextView tvState = view.findViewById(R.id.tv_training_detail_state);
        tvState.setText(state.first);
        tvState.setTextColor(state.second);
        rvLessons = view.findViewById(R.id.rv_training_detail_lessons);
        rvLessons.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMenu = view.findViewById(R.id.rv_training_detail_menu);
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each tap flips the menu list between VISIBLE and GONE. GONE is used, not INVISIBLE, so
        // the list takes no space while closed.
        view.findViewById(R.id.tv_training_detail_menu).setOnClickListener(
                v -> rvMenu.setVisibility(rvMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lesson adapter watches the statistics with this view's lifecycle, so it is made here.
        lessonAdapter = new TrainingLessonAdapter(getActivity(), this, trainingBean, trainingBean.getGroupId(), null);
        rvLessons.setAdapter(lessonAdapter);
        // Starts with an empty list and is filled in onBookInfoReady.
        menuAdapter = new TrainingMenuLessonAdapter(getLayoutInflater(), new ArrayList<>());
        rvMenu.setAdapter(menuAdapter);
        viewModel = new ViewModelProvider(this).get(TrainingStatViewModel.class);
        // Observed with the view's lifecycle, so a reply never updates views of a destroyed view.
        // A recreated view gets the last held value again when its observer becomes active.
        viewModel.getBookInfo().observe(getViewLifecycleOwner(), this::onBookInfoReady);
        // Runs on every view creation, so a recreated view asks the server again.
        viewModel.loadBookInfo(trainingBean);
    }

    /** The book's name, intro, first navigation entry and lessons; nothing when it did not come. */
    private void onBookInfoReady(BookInfoResp resp) {
        // A null reply, which a failed request posts, or a reply without a book leaves the bean's
        // header as it is.
        BookInfoBook book = resp == null ? null : resp.getBookInfoBook();
        if (book == null) {
            return;
        }
        BookTextUtil.setText(tvName, book.getTrainingName());
        // A missing or empty intro hides the view instead of leaving a blank gap.
        boolean hasIntro = book.getBook_intr() != null && book.getBook_intr().length() != 0;
        tvIntro.setVisibility(hasIntro ? View.VISIBLE : View.GONE);
        BookTextUtil.setText(tvIntro, book.getBook_intr());
        // Only the first navigation entry is shown. With no list or an empty list, the line is
        // cleared.
        tvNav.setText(book.getNavList() != null && !book.getNavList().isEmpty() ? book.getNavList().get(0).getName() : "");
        // Copied into a new ArrayList, and a missing list becomes an empty one rather than null.
        // Both adapters then get this same copy.
        ArrayList<BookInfoItem> lessons = book.getItemList() == null ? new ArrayList<>() : new ArrayList<>(book.getItemList());
        lessonAdapter.setLessons(lessons);
        menuAdapter.updateLessons(lessons);
    }

    @Override
    public void onItemClick(BookInfoItem item, int position) {
        // The menu is closed before leaving, so it is shut when this page shows again.
        rvMenu.setVisibility(View.GONE);
        // getId() passes this fragment's own container id, and the parent manager places the
        // lesson page there.
        FragmentNavigator.addTrainingItemDescriptionFragment(getParentFragmentManager(), item, getId());
    }

    @Override
    public void onDestroyView() {
        // Disposes a request still in flight before the view goes. The view model itself survives,
        // and a new view calls loadBookInfo again.
        viewModel.release();
        super.onDestroyView();
    }

    @Override
    protected void onAttachContext(Context context) {
    }
}
