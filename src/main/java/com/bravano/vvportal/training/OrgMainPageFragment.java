/*
 * Shows a titled, vertically scrolling list of book sections and grade trainings for one
 * organisation and training. newInstance packs the arguments and onCreate reads them back.
 * onCreateView binds the views and builds a first adapter. onActivityCreated then subscribes to a
 * fragment-scoped OrgMainViewModel for pages and an activity-scoped MessageFragment for grade
 * trainings, and starts both loads. injectDependencies must run before the view is built, because
 * every adapter built by setupRecyclerView receives those callbacks and the back button calls
 * presenter.
 */
package com.bravano.vvportal.training;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.bravano.vvportal.fragment.SecondaryChannelFragment;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;

import java.util.List;
import java.util.Objects;

import ui.base.BaseFragment;
import ui.callback.BookCallback;
import ui.callback.ClickCallback;
import ui.callback.CoverCallback;
import ui.callback.DownloadCallback;
import ui.callback.ProgressCallback;
import ui.callback.PurchaseCallback;
import ui.callback.RefreshCallback;

import app.adapter.BookSetGridAdapter;
import app.book.model.BannerSection;

public class OrgMainPageFragment extends BaseFragment implements ProgressCallback {

    @BindView(cn.touchv.aV2Goa2.R.id.pft_org_main)
    PopupFragmentTitle pft;

    @BindView(cn.touchv.aV2Goa2.R.id.rv_org_main)
    RecyclerView rv;

    private Unbinder unbinder;

    /**
     * Argument bundle keys; the grade id uses the literal key "4" inline instead of a constant.
     */
    private static final String TAG_ORG_ID = "1";
    private static final String TAG_TITLE = "2";
    private static final String TAG_TYPE_CODE = "3";
    private static final String TAG_TRAINING_ID = "5";

    private int gradeId;

    private int orgId;
    private String title;

    private int trainingId;
    private int typeCode;

    private BookSetGridAdapter adapter;

    private RefreshCallback presenter;
    private BookCallback pageSource;
    private DownloadCallback gradeSource;
    private PurchaseCallback itemSource;
    private CoverCallback callbackSource;
    private ClickCallback lessonSource;

    public OrgMainPageFragment() {
    }

    /**
     * typeCode is not a parameter: it is always stored as the fixed constant below, so every
     * instance gets the same value.
     */
    public static OrgMainPageFragment newInstance(int trainingId, int orgId, String title, int gradeId) {
        Bundle b = new Bundle();
        b.putInt(TAG_ORG_ID, orgId);
        b.putInt(TAG_TRAINING_ID, trainingId);
        b.putString(TAG_TITLE, title);
        b.putInt("4", gradeId);
        b.putInt(TAG_TYPE_CODE, 1684744963);

        OrgMainPageFragment frag = new OrgMainPageFragment();
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onProgressChanged(int position, boolean jump) {}

    /**
     * Each page update discards the current adapter and builds a new one, then reapplies the last
     * grade trainings kept in gradeTrainings (null if none arrived yet) before the books.
     */
    private void applyPageList(List<BannerSection> bookSections) {
        if (bookSections == null) return;

        // Rebuild the list with a fresh adapter before filling it
        setupRecyclerView();

        adapter.setLoading(true);
        adapter.setGrades(gradeTrainings);
        adapter.setBooks(bookSections, true);
    }

    /**
     * The list is kept so that applyPageList can hand it to a later replacement adapter; a null
     * update is ignored and the previous list stays.
     */
    private void setGradeTrainings(List<UserGradeTrainingWithLessons> trainings) {
        if (trainings == null) return;
        this.gradeTrainings = trainings;
        adapter.setGrades(trainings);
    }

    /**
     * Comes from the view model and is shared with each adapter built after onActivityCreated;
     * until then it is null.
     */
    private SparseIntArray indexMap;

    @Override
    public void onProgressUpdate(int i, int pos) {
        if (indexMap != null) {
            indexMap.put(pos, i);
        }
    }

    private OrgMainViewModel viewModel;
    private MessageFragment trainingViewModel;
    private List<UserGradeTrainingWithLessons> gradeTrainings;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(OrgMainViewModel.class);

        // Grade trainings are shared through the activity-scoped view model
        ViewModelStoreOwner activity = Objects.requireNonNull(getActivity());
        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and its grade trainings.
        trainingViewModel = new ViewModelProvider(activity).get(MessageFragment.class);
        trainingViewModel.getGradeTrainings().observe(getViewLifecycleOwner(), this::setGradeTrainings);
        trainingViewModel.load(false, gradeId);

        viewModel.getPages().observe(getViewLifecycleOwner(), this::applyPageList);
        // init runs after both observers are registered, so the fragment observes the results of
        // the load it starts.
        viewModel.init(gradeId, trainingId, typeCode, orgId, title);

        // On a fresh instance the adapter built in onCreateView got a null map; only adapters
        // rebuilt later by applyPageList receive this one.
        indexMap = viewModel.getIndexMap();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();

        // Without arguments, the ids stay 0 and the title stays null.
        if (b != null) {
            gradeId = b.getInt("4");
            orgId = b.getInt(TAG_ORG_ID);
            typeCode = b.getInt(TAG_TYPE_CODE);
            title = b.getString(TAG_TITLE);
            trainingId = b.getInt(TAG_TRAINING_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(cn.touchv.aV2Goa2.R.layout.fragment_org_main_page, container, false);

        // Setting a listener makes the root clickable, so taps on empty areas are consumed here
        // and do not reach views behind it.
        inflate.setOnClickListener(OrgMainPageFragment::onRootClicked);

        unbinder = ButterKnife.bind(this, inflate);
        // The binding must come first, since pft is null until ButterKnife fills it.
        pft.setTitle(title);

        setupRecyclerView();

        return inflate;
    }

    private static void onRootClicked(View v) {}

    /**
     * Needs bound views and an attached activity. Callbacks not yet injected are passed to the
     * adapter as null.
     */
    private void setupRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BookSetGridAdapter(getActivity().getLifecycle(), trainingId, getActivity(), indexMap, this, gradeSource, lessonSource, pageSource, itemSource, callbackSource);
        rv.setAdapter(adapter);

        pft.setPTFReturnCallback(this::onPftReturn);
    }

    private void onPftReturn() {
        // Throws if injectDependencies was never called, because presenter is then null.
        presenter.onBackClick();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // The adapter is released while the views are still bound. The unbind call below nulls
            // pft and rv, and a second call on the same binding throws.
            adapter.release();
        }

        unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    protected void onAttachContext(Context context) {}

    public void injectDependencies(RefreshCallback presenter, DownloadCallback gradeSource, ClickCallback lessonSource, CoverCallback callbackSource, SecondaryChannelFragment.Callback callback, BookCallback pageSource, PurchaseCallback itemSource) {
        this.itemSource = itemSource;
        this.pageSource = pageSource;
        this.presenter = presenter;
        this.gradeSource = gradeSource;
        this.lessonSource = lessonSource;
        this.callbackSource = callbackSource;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before onCreateView has built an adapter there is nothing to pause or resume.
        if (adapter != null) adapter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) adapter.resume();
    }
}
