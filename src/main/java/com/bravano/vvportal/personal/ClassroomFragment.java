/*
 * Shows the user's classrooms and their courses, with pull-to-refresh. loadData fetches grades and
 * courses on an io thread. The static parseCourses parses the response, may save it through
 * BookHelper, and posts a QList. onClassroomDataEvent then shows either the list or the error view
 * on the main thread. HighlightEvent and CountHolder events recompute each course's progress off
 * the main thread and then redraw. Rx work is held in a CompositeDisposable, and the EventBus
 * registration spans onCreateView to onDestroyView.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.QList;
import app.holder.CountHolder;
import app.holder.ChildReturnEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.customview.PopupFragmentTitle;

import app.json.ApiClient;
import app.json.ResponseParser;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.log.Logger;

import app.material.store.BookHelper;

import app.book.model.ClassroomCourseItem;
import app.book.model.ClassroomItem;

import app.ppt.model.HighlightEvent;

import util.ListUtil;


import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import ui.base.BaseFragment;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ClassroomFragment extends BaseFragment {

    @BindView(R.id.pft_classroom)
    PopupFragmentTitle pft;
    @BindView(R.id.rv_classroom)
    RecyclerView rv;
    @BindView(R.id.tv_classroom_err)
    View tvErr;
    @BindView(R.id.srl_classroom)
    SmartRefreshLayout srl;

    private Unbinder unbinder;

    private ClassroomAdapter adapter;
    private CompositeDisposable compositeDisposable;

    private BaseActivity2 hostActivity;

    @Override
    public void onDestroyView() {
        // Unregistering and disposing before unbind keeps EventBus and Rx callbacks away from the
        // views that unbind sets to null.
        EventBus.getDefault().unregister(this);
        compositeDisposable.dispose();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onAttachContext(Context context) {
        // The cast requires the host to be a BaseActivity2. It is later used for the network error
        // prompt and as the layout manager's context.
        hostActivity = (BaseActivity2) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassroomDataEvent(QList event) {
        List<ClassroomItem> list = event.list;
        // A null list and an empty list both show the error view, never an empty course list.
        if (list == null || list.isEmpty()) {
            showError();
        } else {
            showCourses(event.list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHighlight(HighlightEvent event) {
        reloadCourses();
    }

    /**
     * POSTING runs this on the poster's thread. That is enough here because reloadCourses itself
     * moves its work to io and its result to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMarsRecordSuccess(CountHolder holder) {
        reloadCourses();
    }

    private void showCourses(List<ClassroomItem> list) {
        srl.finishRefresh();
        tvErr.setVisibility(View.GONE);
        rv.setVisibility(View.VISIBLE);
        // A fresh adapter replaces any previous one, so later progress reloads walk the newest
        // list.
        adapter = new ClassroomAdapter(list);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(hostActivity));
        rv.setAdapter(adapter);
    }

    private void showError() {
        srl.finishRefresh();
        tvErr.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
    }

    private void loadData(boolean keepSpace) {
        // With no network nothing is requested: the host shows its network error, the refresh
        // spinner is stopped, and the current list stays as it is.
        if (ApiClient.isNetworkAvailable()) {
            try {
                Disposable disposable = ApiClient.fetchUserGradeAndCourse()
                        .subscribeOn(Schedulers.io())
                        .subscribe(pair -> ClassroomFragment.parseCourses(keepSpace, pair), this::onLoadError);
                compositeDisposable.add(disposable);
            } catch (Exception e) {
                Logger.logException(e);
                showError();
            }
        } else {
            hostActivity.showNetError();
            srl.finishRefresh();
        }
    }

    /**
     * Static, so it keeps no fragment reference; the result reaches the UI only as a
     * QList.
     */
    private static void parseCourses(boolean keepSpace, Pair pair) {
        try {
            Pair courses = ResponseParser.parseGradeList(pair);
            if (courses != null) {
                List<ClassroomItem> list = (List<ClassroomItem>) courses.first;
                // courses are saved when the server flags it or the user forced a refresh
                if (((Boolean) courses.second || keepSpace) && ListUtil.isNotEmpty(list) && BookHelper.compareClassrooms(list) == 1) {
                    BookHelper.saveClassrooms(list);
                }
                // Posted even when nothing was saved. A null parse result or a JSONException posts
                // nothing at all.
                EventBus.getDefault().post(new QList(list));
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    private void onLoadError(Throwable e) {
        Logger.logException(e);
        showError();
    }

    private void reloadCourses() {
        // fillCourseStatus runs on io and refreshAdapter on the main thread. The adapter's items
        // are therefore changed off the main thread and only redrawn on it.
        compositeDisposable.add(Completable.create(this::fillCourseStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshAdapter, Logger::logException));
    }

    private void fillCourseStatus(CompletableEmitter emitter) {
        fillCourseStatus();
        emitter.onComplete();
    }

    private void fillCourseStatus() {
        // Before the first successful load there is no adapter, so nothing is updated.
        if (adapter != null) {
            List<ClassroomItem> dataSource = adapter.getData();
            if (ListUtil.isNotEmpty(dataSource)) {
                for (ClassroomItem item : dataSource) {
                    if (ListUtil.isNotEmpty(item.courses)) {
                        for (ClassroomCourseItem courseItem : item.courses) {
                            // Progress is looked up by classroom id and course id. ClassroomHolder
                            // later shows it as an int finish status.
                            courseItem.progress = BookHelper.getBookStatus(item.id, courseItem.id);
                        }
                    }
                }
            }
        }
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classroom, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Created before register and loadData, which add to it. It is recreated with each new
        // view because dispose makes a CompositeDisposable unusable.
        compositeDisposable = new CompositeDisposable();
        // swallow touches so they do not reach the views underneath
        view.setOnTouchListener((v, event) -> true);
        initRefresh();
        EventBus.getDefault().register(this);
        loadData(false);
        return view;
    }

    private void initRefresh() {
        pft.setPTFReturnCallback(ClassroomFragment::onReturnClick);
        // Only pull-to-refresh is used, and it reloads with keepSpace true.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this::onRefresh);
    }

    private static void onReturnClick() {
        EventBus.getDefault().post(new ChildReturnEvent());
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadData(true);
    }

    public static ClassroomFragment newInstance() {
        Bundle args = new Bundle();
        ClassroomFragment fragment = new ClassroomFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
