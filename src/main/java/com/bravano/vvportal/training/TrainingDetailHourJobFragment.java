/*
 * Shows the detail page of one training passed in through the fragment arguments. It combines book
 * info from an activity-scoped TrainingStatViewModel with per-user learning statistics kept in the
 * application's stat cache. Book info arrives through a LiveData observer and fills the header,
 * cover and lesson grid. It then starts a statistics request, whose response is parsed into stat,
 * phase and course objects and written back to the cache and the store. Any change to the observed
 * stat cache redraws the open state, points, progress bar and done mark. A TrainingJobReturnEvent
 * refetches the statistics and the last learned item, and the collapsing app bar fades in a title
 * strip.
 */
package com.bravano.vvportal.training;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.LastStudyIdEvent;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.google.android.material.appbar.AppBarLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.training.datasource.BookInfoBook;
import com.bravano.vvportal.training.datasource.BookInfoItem;
import com.bravano.vvportal.training.datasource.BookInfoNav;
import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;

import app.adapter.BookInfoItemAdapter;
import anim.CustomItemAnimator;
import ui.base.BaseFragment;
import ui.callback.BookItemCallback;
import app.fragments.FragmentNavigator;
import org.greenrobot.eventbus.EventBus;
import common.AppContextHolder;
import io.reactivex.disposables.CompositeDisposable;
import app.entry.CoursePriceUtil;
import io.reactivex.functions.Consumer;
import image.ImageLoader;
import event.TrainingJobReturnEvent;
import com.alibaba.fastjson.JSON;
import app.log.Logger;
import manager.TrainingManager;
import event.PhaseCompletedEvent;
import res.ColorResources;
import res.ResourceHelper;
import stat.UserGradeTrainingStat;
import stat.UserGradeTrainingStatCourse;
import stat.UserGradeTrainingStatPhase;
import app.material.store.BookHelper;
import app.fragments.BookTextUtil;
import app.fragments.DurationFormatter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Lifecycle order matters. onCreate reads trainingBean from the arguments, and onCreateView binds
 * views, builds the disposables, attaches the app bar listener and registers with EventBus.
 * onActivityCreated creates the view model and starts loading, and onDestroyView undoes all of
 * these. Most methods dereference trainingBean, so they rely on onCreate having found it.
 */
public class TrainingDetailHourJobFragment extends BaseFragment implements BookItemCallback {

    public static final String TAG = TrainingDetailHourJobFragment.class.getSimpleName();
    /**
     * Its background color and alpha follow the app bar offset in setupAppBarScroll. bindBookInfo
     * hides it for cover type 1, but the next offset callback makes it visible again.
     */
    @BindView(R.id.training_detail_status_bar)
    View titleBarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.training_detail_cus_bg)
    ImageView ivBg;
    @BindView(R.id.training_detail_base_info_hour_job)
    View trainingBaseInfo;
    /**
     * bindBookInfo hides this tab bar whenever book info arrives and shows it again only for cover
     * type 1.
     */
    @BindView(R.id.tv_training_detail_group)
    View specialTabbar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    private Unbinder unbinder;
    /**
     * Read from the arguments in onCreate. It stays null if the arguments lack it, and then the
     * fetch, refresh and bind methods throw when they use it.
     */
    private UserGradeTrainingBean trainingBean;
    private CompositeDisposable disposables;
    /**
     * Set by bindBookInfo and null until book info arrives. refreshViews dereferences it without a
     * check, which is why onStatDataChanged skips redraws while it is null.
     */
    private BookInfoBook bookInfoBook;
    /**
     * Replaced by a new adapter on every refreshViews call that finds lesson items.
     */
    private BookInfoItemAdapter itemAdapter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    // 学习频道 任务进度条布局
    @BindView(R.id.codecraft_progressbar)
    ConstraintLayout progressBar;
    // 学习频道 用户完成情况
    @BindView(R.id.codecraft_doneMark)
    TextView doneMark;
// 学习频道 进度条内侧布局
    @BindView(R.id.codecraft_inner1)
    View inner1;
    @BindView(R.id.codecraft_inner2)
    View inner2;
    //课表
    @BindView(R.id.lesson_list_panel)
    View lessonListPanel;
    @BindView(R.id.iTerm_list)
    RecyclerView iTermList;
    @BindColor(R.color.sa_c_transparent)
    int sColorTransparent;
    @BindColor(R.color.sa_c_white)
    int sColorWhite;
    /**
     * Holds 94 dp converted to pixels once, at construction. For example, on a display with
     * density 2.0 this gives 188 px.
     */
    private int titleBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 94, AppContextHolder.getDisplayMetrics());
    /**
     * -1 means not measured yet. This value and scrollRange are filled on the first offset
     * callback, when the app bar already has a measured height.
     */
    private int appBarHeight = -1;
    private int scrollRange = -1;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    private TrainingStatViewModel viewModel;
    // 学习频道 任务完成情况文本
    @BindView(R.id.tv_targetPoint)
    TextView targetPoint;
    @BindView(R.id.tv_get_point)
    TextView tvGetPoint;
    @BindView(R.id.tv_timeState)
    TextView tvTimeState;
    @BindView(R.id.btnreturn)
    ImageView btnreturn;
    @BindView(R.id.book_nav_txt)
    TextView book_nav_txt;
    // 0 未开放, 1 进行中, 2 已结束
    public int trainingState;

    /**
     * Requests this user's statistics for the training through the Rx API on the background
     * executor and hands the parsed body to refreshTrainingStat. Request errors, argument errors
     * and setup errors are all only logged, so the screen keeps whatever stat the cache already
     * holds.
     */
    private void fetchTrainingStat() {
        try {
            final int userId = BaseApplication.instance.getCurrentUser().id;
            final String trainingId = "" + trainingBean.getTrainingId();
            final String token = ""+ BaseApplication.instance.getCurrentUser().id;
            BaseApplication.instance.backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        // The first consumer receives the body together with the response headers
                        // as a Pair. The second consumer only logs failures.
                        ApiClient.fetchTrainingStatRx(userId, token, trainingId).subscribe(new Consumer<Pair<String, Map<String, String>>>() {
                            @Override
                            public void accept(Pair<String, Map<String, String>> pair) {
                                if (pair != null) {
                                    // The header map is wrapped in a JSONObject so that X-UID can
                                    // be read with a default. A missing header reads as -1. A
                                    // response tagged for a different user than the one now signed
                                    // in is dropped.
                                    JSONObject jsonObject = new JSONObject(pair.second);
                                    int requestId = jsonObject.optInt("X-UID", -1);
                                    if (requestId != BaseApplication.instance.getCurrentUser().id) {
                                        return;
                                    }
                                    // ResponseParser.parseValidObject extracts the body.
                                    // refreshTrainingStat checks the user again and returns early
                                    // on a null or empty object.
                                    JSONObject rsp = ResponseParser.parseValidObject(pair);
                                    refreshTrainingStat(requestId, rsp);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.i("编辑培训", "请求错误 " + throwable);
                            }
                        });
                    }catch (Exception e){
                        Log.i("编辑培训", "参数错误 ");
                    }
                }
            });
        }catch (Exception e){
            Log.i("编辑培训", "解析错误 "+e);
        }
    }

    /**
     * Installs the listener that fades the status strip in as the app bar collapses. The same
     * listener object is kept in a field so onDestroyView can remove it.
     */
    private void setupAppBarScroll() {
        resetAppBarState();
        offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports the offset as zero or negative while collapsing, so only
                // its size is used.
                verticalOffset = Math.abs(verticalOffset);
                // Measures once, on the first callback, because by then the app bar has been laid
                // out. The collapse distance is the app bar height minus the 94 dp title bar.
                if (appBarHeight == -1) {
                    appBarHeight = mAppBar.getMeasuredHeight();
                    scrollRange = appBarHeight - titleBarHeight;
                }
                if (scrollRange != -1) {
                    // For example, with a 500 px app bar and a 188 px title bar the range is 312.
                    // An offset of 156 gives a fraction of 0.5. Offsets beyond the range are
                    // capped at 1.0, which means fully white and fully opaque.
                    float fraction = (float) verticalOffset * 1.0f / scrollRange;
                    fraction = (fraction > 1.0f) ? 1.0f : fraction;
                    // ArgbEvaluator interpolates each ARGB channel between transparent and white
                    // by the fraction. The same fraction also drives the view alpha.
                    int bColor = (int) argbEvaluator.evaluate(fraction, sColorTransparent, sColorWhite);
                    titleBarLayout.setBackgroundColor(bColor);
                    titleBarLayout.setAlpha(fraction);
                    titleBarLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        mAppBar.addOnOffsetChangedListener(offsetChangedListener);
    }
    /**
     * Stores the bean under the key "1", which onCreate reads back, so the bean must be
     * Serializable.
     */
    public static TrainingDetailHourJobFragment newInstance(UserGradeTrainingBean b) {
        Bundle args = new Bundle();
        args.putSerializable("1", b);

        TrainingDetailHourJobFragment fragment = new TrainingDetailHourJobFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null book info is ignored. Binding comes first so that bookInfoBook is set before statistics
     * arrive and trigger refreshViews.
     */
    private void onBookInfoReady(BookInfoResp b) {
        if (b != null) {
            bindBookInfo(b);
            Log.i("编辑培训", "onDataReady: 请求API参数 ");
            fetchTrainingStat();
        }
    }

    /**
     * Called whenever the observed stat cache changes. The stat argument itself is not used,
     * because refreshViews reads the cache again.
     */
    private void onStatDataChanged(Hashtable<String, Object> stat) {
        if (bookInfoBook != null) {
            refreshViews();
        }
    }

    /**
     * Fetches the last learned item and posts its id as an LastStudyIdEvent event; parse errors are only
     * logged.
     */
    private void fetchLastLearnItem() {
        final int userId = BaseApplication.instance.getCurrentUser().id;
        final String trainingId = "" + trainingBean.getTrainingId();
        final String token = ""+ BaseApplication.instance.getCurrentUser().id;
        // Runs on BaseApplication.executor with the callback form of ApiClient.fetchTrainingStat.
        // fetchTrainingStat uses backgroundExecutor and the Rx form, though both send the same
        // three arguments.
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiClient.fetchTrainingStat(userId, token, trainingId, new ApiCallback() {
                        @Override
                        public void onSuccess(String rsp, Map<String, String> headers) {
                            try {
                                // If data or lastLearn is missing, the chain throws and the
                                // exception is logged. With fastjson's getIntValue, a missing
                                // item_id reads as 0.
                                final int lastItemId = JSON.parseObject(rsp).getJSONObject("data").getJSONObject("lastLearn").getIntValue("item_id");
                                EventBus.getDefault().post(new LastStudyIdEvent(lastItemId));
                            } catch (Exception e) {
                                Log.i("最后一次学习Id", "参数解析错误"+e);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.i("Account_system", " CallBack onError.");
                        }
                    });
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        });
    }

    /**
     * Merges a statistics response into the cached UserGradeTrainingStat for this training and
     * writes the whole cache back. It returns without writing when the body is empty, when the
     * user differs, when the cache's "userId" entry is missing or differs, or when "data" is
     * missing. In those last two cases the outer catch swallows the resulting exception.
     */
    private void refreshTrainingStat(int userId, JSONObject rsp) {
        try {
            // JSONObject.length() counts keys, so a body of {} is treated the same as no body.
            if (rsp == null || rsp.length() <= 0) {
                return;
            }
            if (userId != BaseApplication.instance.getCurrentUser().id) {
                return;
            }
            Log.i("10044", " 重新加载数据 ");
            String key = "" + trainingBean.getTrainingId();
            // The cache maps training ids, as strings, to stat objects, plus one "userId" entry
            // holding an Integer.
            Hashtable<String, Object> statCache = (Hashtable<String, Object>) BaseApplication.instance.getStatCache().get();
            // A training without statistics yet starts with an empty stat.
            UserGradeTrainingStat stat = statCache.containsKey(key) ? (UserGradeTrainingStat) statCache.get(key) : new UserGradeTrainingStat();
            // The cache carries the user it was built for under the "userId" key; if that differs
            // from the current user the cache is left untouched.
            if (((Integer) statCache.get("userId")).intValue() != BaseApplication.instance.getCurrentUser().id) {
                return;
            }
            // Fields missing from data fall back to the defaults below. is_done defaults to -1,
            // which refreshViews shows as not done because it only checks for values greater than
            // 0.
            JSONObject data = rsp.optJSONObject("data");
            stat.updateTime = data.optLong("update_time", 0);
            stat.isDone = data.optInt("is_done", -1);
            stat.learnPoint = (float) data.optDouble("learn_point", 0);
            stat.completionRate = (float) data.optDouble("completion_rate", 0);
            stat.projectType = data.optInt("project_type", 0);
            stat.stageCount = data.optInt("stage_count", 0);
            stat.stageDoneSum = data.optInt("stage_done_sum", 0);
            stat.qTotalT = (float) data.optDouble("q_total_t", 0);
            JSONObject lastLearn = data.optJSONObject("lastLearn");
            // stat.lastItemId uses optInt without a default, so an absent item_id inside lastLearn
            // becomes 0. The per-phase copy below uses -1 instead.
            if (lastLearn != null) {
                stat.lastItemId = lastLearn.optInt("item_id");
            }
            JSONObject phasesOb = data.optJSONObject("phases");
            if (phasesOb != null) {
                // Each key of "phases" is a phase id. A key that is not numeric makes parseInt
                // throw, and the inner catch skips just that phase.
                Iterator<String> keys = phasesOb.keys();
                while (keys.hasNext()) {
                    String key2 = keys.next();
                    try {
                        JSONObject ob = phasesOb.optJSONObject(key2);
                        UserGradeTrainingStatPhase p_new = new UserGradeTrainingStatPhase();
                        p_new.phaseId = Integer.parseInt(key2);
                        p_new.updateTime = ob.optLong("update_time", 0);
                        p_new.isDone = ob.optInt("is_done", -1);
                        p_new.learnPoint = (float) ob.optDouble("learn_point", 0);
                        p_new.courseDoneSum = ob.optInt("course_done_sum", 0);
                        p_new.completionRate = (float) ob.optDouble("completion_rate", 0);
                        p_new.projectType = ob.optInt("project_type", 0);
                        p_new.courseCount = ob.optInt("course_count", 0);
                        p_new.qType = ob.optInt("q_type", 0);
                        p_new.qVal = (float) ob.optDouble("q_val", 0);
                        p_new.qTotalT = (float) ob.optDouble("q_total_t", 0);
                        Log.i("10044", "UserGradeTrainingStatPhase数据刷新  " + "阶段完成率===" + p_new.completionRate);
                        // Every phase receives the same lastLearn item id, not an id of its own.
                        if (lastLearn != null) {
                            p_new.itemId = lastLearn.optInt("item_id", -1);
                        }
                        JSONObject coursesObs = ob.optJSONObject("courses");
                        if (coursesObs != null) {
                            // Courses are keyed by course id in the same way. A non-numeric key or
                            // a non-object value skips only that course.
                            Iterator<String> coursesKeys = coursesObs.keys();
                            while (coursesKeys.hasNext()) {
                                String key3 = coursesKeys.next();
                                try {
                                    JSONObject co = coursesObs.optJSONObject(key3);
                                    UserGradeTrainingStatCourse co_new = new UserGradeTrainingStatCourse();
                                    co_new.courseId = Integer.parseInt(key3);
                                    co_new.learnPoint = (float) co.optDouble("learn_point", 0);
                                    co_new.isDone = co.optInt("is_done", -1);
                                    p_new.courses.remove(key3);
                                    p_new.courses.put(key3, co_new);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The phase entry is replaced by a freshly built object. Courses cached
                        // earlier under this phase are dropped, while phases absent from the
                        // response keep their old entries.
                        stat.phases.remove(key2);
                        stat.phases.put(key2, p_new);
                        // Posts one PhaseCompletedEvent per parsed phase, carrying that phase's
                        // completion rate.
                        EventBus.getDefault().post(new PhaseCompletedEvent(p_new.completionRate));
                    } catch (Exception e) {
                    }
                }
            }
            // The stat object is put back under the training id, even when it was newly created
            // above.
            statCache.remove(key);
            statCache.put(key, stat);

            // The cache is the source observed in onActivityCreated. The store receives the same
            // table.
            BaseApplication.instance.getStatCache().put(statCache);
            BaseApplication.instance.getStatStore().put(statCache);
        } catch (Exception e) {
        }
    }
    private void resetAppBarState() {
    }
    /**
     * Redraws everything that depends on time, the cached stat or book info: the open state, the
     * point labels, the progress bar, the done mark, the nav title and the lesson grid. It needs
     * bookInfoBook to be non-null and reads the stat cache directly.
     */
    private void refreshViews() {
        boolean closed = false;
        // The current time is passed as whole epoch seconds in string form, matching the string
        // form of the bean's start and end times.
        String timeNow = "" + System.currentTimeMillis() / 1000;
        // The state is 0 (not open) while secondsBetween(now, start) is positive. Otherwise it is
        // 2 (closed) once secondsBetween(now, end) is zero or less, and 1 (open) in between. Only
        // state 2 sets closed, which is used by the no-stat branch below.
        if (DurationFormatter.secondsBetween(timeNow, "" + trainingBean.getTrainingStartTime()) > 0) {
            tvTimeState.setText(R.string.training_stat_not_open);
            tvTimeState.setTextColor(ColorResources.parseColor("#666666"));
            trainingState = 0;
        } else {
            if (DurationFormatter.secondsBetween(timeNow, "" + trainingBean.getTrainingEndTime()) <= 0) {
                closed = true;
                tvTimeState.setText(R.string.training_stat_closed);
                tvTimeState.setTextColor(ColorResources.parseColor("#666666"));
                trainingState = 2;
            } else {
                tvTimeState.setText(R.string.training_stat_opening);
                tvTimeState.setTextColor(ColorResources.parseColor("#666666"));
                trainingState = 1;
            }
        }
        // A value under the training key that is not a UserGradeTrainingStat throws
        // ClassCastException, which is logged and leaves bean null.
        Hashtable<String, Object> statCache = (Hashtable<String, Object>) BaseApplication.instance.getStatCache().get();
        UserGradeTrainingStat bean = null;
        try {
            bean = (UserGradeTrainingStat)statCache.get("" + trainingBean.getTrainingId());
        } catch (Exception e) {
            Log.i("学习任务进度条", " 数据异常 "+e);
        }

        // Point labels and the progress bar appear only when the stat has a positive qTotalT. A
        // stat with qTotalT of 0 hides them with GONE.
        if (bean != null) {
            if (bean.qTotalT > 0) {
                String targetPointPrefix = ResourceHelper.getString(R.string.training_stat_target_point) + " : ";
                String targetPointPostfix = BookTextUtil.formatPoint("" + bean.qTotalT);
                String tvGetPointPrefix = ResourceHelper.getString(R.string.training_stat_get_point) + " : ";
                String tvGetPointPostfix = BookTextUtil.formatPoint("" + bean.learnPoint);
                try {
                    SpannableStringBuilder sb = new SpannableStringBuilder(tvGetPointPrefix);
                    // The second argument true makes the size 13 dip. Both parts get the same
                    // size, so the spans only fix the text size.
                    AbsoluteSizeSpan prefixSpan = new AbsoluteSizeSpan(13, true);
                    sb.setSpan(prefixSpan, 0, tvGetPointPrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sb.append(tvGetPointPostfix);
                    AbsoluteSizeSpan postfixSpan = new AbsoluteSizeSpan(13, true);
                    sb.setSpan(postfixSpan, tvGetPointPrefix.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    targetPoint.setText(sb);
                } catch (Exception e) {
                    targetPoint.setText(tvGetPointPrefix + tvGetPointPostfix);
                }
                targetPoint.setVisibility(View.VISIBLE);
                try {
                    SpannableStringBuilder sb = new SpannableStringBuilder(targetPointPrefix);
                    AbsoluteSizeSpan prefixSpan = new AbsoluteSizeSpan(13, true);
                    sb.setSpan(prefixSpan, 0, targetPointPrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sb.append(targetPointPostfix);
                    AbsoluteSizeSpan postfixSpan = new AbsoluteSizeSpan(13, true);
                    sb.setSpan(postfixSpan, targetPointPrefix.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvGetPoint.setText(sb);
                } catch (Exception e) {
                    tvGetPoint.setText(targetPointPrefix + targetPointPostfix);
                }
                tvGetPoint.setVisibility(View.VISIBLE);

                // constrainPercentWidth takes a fraction of the parent width. A completionRate of
                // 0.4 makes both bars 40 percent wide.
                float progressRate = bean.completionRate;
                Log.i("#10044", " 学习频道 二级界面：进度条进度（数据源）=="+bean.completionRate);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(progressBar);
                // The front bar's top is tied to the bar's top so the two stay stacked while their
                // widths change together.
                constraintSet.connect(R.id.training_progress_bar_front, ConstraintSet.TOP,
                        R.id.training_progress_bar, ConstraintSet.TOP);
                constraintSet.constrainPercentWidth(R.id.training_progress_bar_front, progressRate);
                constraintSet.constrainPercentWidth(R.id.training_progress_bar, progressRate);
                constraintSet.applyTo(progressBar);
                if (bean.qTotalT <= 0) {
                    progressBar.setVisibility(View.GONE);
                    inner1.setVisibility(View.GONE);
                    inner2.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    inner1.setVisibility(View.VISIBLE);
                    inner2.setVisibility(View.VISIBLE);
                }
            } else {
                targetPoint.setVisibility(View.GONE);
                tvGetPoint.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
            // Only an isDone greater than 0 counts as done, which covers the -1 default written by
            // refreshTrainingStat.
            if (bean.isDone > 0) {
                doneMark.setText(R.string.training_stat_user_done);
                doneMark.setTextColor(ColorResources.parseColor("#33CC66"));
            } else {
                doneMark.setText(R.string.training_stat_user_yet);
                doneMark.setTextColor(ColorResources.parseColor("#999999"));
            }
            if (bean.qTotalT <= 0) {
                doneMark.setVisibility(View.GONE);
            } else {
                doneMark.setVisibility(View.VISIBLE);
            }
        } else {
            targetPoint.setVisibility(View.INVISIBLE);
            tvGetPoint.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            if (!closed) {
                doneMark.setVisibility(View.INVISIBLE);
            } else {
                doneMark.setText(R.string.training_stat_user_yet);
                doneMark.setTextColor(ColorResources.parseColor("#999999"));
                doneMark.setVisibility(View.VISIBLE);
            }
        }
        //导航栏
        ArrayList<BookInfoNav> navBeanArrayList = (ArrayList)bookInfoBook.getNavList();
        if (navBeanArrayList != null&& navBeanArrayList.size()>0){
            BookInfoNav ba = navBeanArrayList.get(0);
            book_nav_txt.setText(ba.getName());
        }else{
            book_nav_txt.setText("");
        }

        //课表
        ArrayList<BookInfoItem> itemList = (ArrayList) bookInfoBook.getItemList();
        if (itemList != null && itemList.size() > 0) {
            lessonListPanel.setVisibility(View.VISIBLE);
            itemAdapter = new BookInfoItemAdapter(getActivity(), this, trainingBean, itemList, null);
            iTermList.setItemAnimator(new CustomItemAnimator());
            iTermList.setHasFixedSize(true);
            GridLayoutManager manager = CoursePriceUtil.createGridLayoutManager(getActivity());
            iTermList.setLayoutManager(manager);
            iTermList.setAdapter(itemAdapter);
            itemAdapter.notifyDataSetChanged();
        } else {
            lessonListPanel.setVisibility(View.INVISIBLE);
        }
        tvTime.setText(trainingBean.getDateStrHourJob());
    }

    @SuppressLint("ResourceAsColor")
    private void bindBookInfo(BookInfoResp b) {
        bookInfoBook = b.getBookInfoBook();
        if (bookInfoBook != null) {
            BookTextUtil.setText(tvTitle, trainingBean.getTrainingName());
            tvTitle.setVisibility(View.VISIBLE);
            specialTabbar.setVisibility(View.GONE);
            trainingBean.getRealCoverUrl();
            int type = trainingBean.getCovertype();
            // The cover type decides the background. Types 1 and 2 use the bundled image, type 3
            // loads a URL built from the company and training identifiers, and type 4 loads the
            // bean's own cover URL when isImg is true. Any other type leaves the image from the
            // layout.
            switch (type) {
                case 1:
                    ivBg.setImageResource(R.mipmap.ic_training_bg);
                    ivBg.setBackgroundColor(R.color.white);
                    ViewGroup.LayoutParams params = ivBg.getLayoutParams();
                    // Enlarges the background's layout size by 50 px in width and 100 px in
                    // height. Each call adds this again, so repeated book info deliveries keep
                    // growing it.
                    params.width += 50;
                    params.height += 100;
                    ivBg.setLayoutParams(params);
                    btnreturn.setImageResource(R.mipmap.btn_return_cube_dark);
                    specialTabbar.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    titleBarLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    ivBg.setImageResource(R.mipmap.ic_training_bg);
                    ivBg.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    String newUrl = ImageLoader.buildCoverUrl(trainingBean.getCompanyIdentifier(), trainingBean.getTrainingIdentifier(), trainingBean.getTrainingcoverurl());
                    ImageLoader.load(ivBg, ivBg, newUrl);
                    break;
                case 4:
                    ivBg.setVisibility(View.VISIBLE);
                    if (trainingBean.isImg()) {
                        ImageLoader.load(ivBg, ivBg, trainingBean.getRealCoverUrl());
                    } else {
                        ivBg.setImageResource(R.mipmap.ic_training_bg);
                    }
                    break;
            }
            BookTextUtil.setText(tvName, bookInfoBook.getTrainingName());
            // The intro view is shown only for a non-empty intro and is removed from the layout
            // otherwise.
            if (bookInfoBook.getBook_intr() != null && bookInfoBook.getBook_intr().length() != 0) {
                tvIntro.setVisibility(View.VISIBLE);
                BookTextUtil.setText(tvIntro, bookInfoBook.getBook_intr());
            } else {
                tvIntro.setVisibility(View.GONE);
            }
            refreshViews();
        }
    }
    /**
     * Bound through ButterKnife and delegates to BaseFragment's handleBack.
     */
    @OnClick
    public void onReturnClick() {
        handleBack();
    }
    /**
     * Undoes the setup from onCreateView and onActivityCreated. It assumes both ran, since
     * viewModel and disposables are used without null checks.
     */
    @Override
    public void onDestroyView() {
        viewModel.release();
        TrainingManager.getInstance().clear();
        mAppBar.removeOnOffsetChangedListener(offsetChangedListener);
        disposables.dispose();
        // EventBus keeps a registered subscriber until it is unregistered. This call pairs with
        // the register in onCreateView.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }


    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    @SuppressLint("UseRequireInsteadOfGet")
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view model belongs to the activity, so other fragments of the same activity share it
        // and its book info.
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider((ViewModelStoreOwner) Objects.requireNonNull(getActivity())).get(TrainingStatViewModel.class);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed.
        // loadBookInfo then starts the chain that ends in onBookInfoReady.
        viewModel.getBookInfo().observe(getViewLifecycleOwner(), b -> onBookInfoReady(b));
        viewModel.loadBookInfo(trainingBean);
        // Redraws on every stat cache change, including the writes made by refreshTrainingStat.
        BaseApplication.instance.getStatCache().observe(getViewLifecycleOwner(), stat -> onStatDataChanged(stat));

        MessageFragment mf = new ViewModelProvider((ViewModelStoreOwner) Objects.requireNonNull(getActivity())).get(MessageFragment.class);
    }

    /** An item tap opens the item's page, as on the training detail. */
    @Override
    public void onItemClick(BookInfoItem item, int position) {
        // Passes this fragment's id, which for a fragment added to a container is that container's
        // view id.
        FragmentNavigator.addTrainingItemDescriptionFragment(getParentFragmentManager(), item, getId());
    }

    @OnClick
    public void onStasticsBtbClick() {
        // The book and course ids come from the TrainingManager singleton, and the third id comes
        // from this training's bean.
        BookHelper.openStatistics(getActivity(), TrainingManager.getInstance().getStatBookId(),TrainingManager.getInstance().getStatCourseId(),trainingBean.getBookId());
    }

    /**
     * Delivered on the main thread. It refreshes both the cached statistics and the last learned
     * item id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrainingJobReturn(TrainingJobReturnEvent event) {
        fetchTrainingStat();
        fetchLastLearnItem();
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null && (trainingBean = (UserGradeTrainingBean) arg.getSerializable("1")) != null) {
            // The finish rule is the first character of book_finished_rule parsed as an integer;
            // for example, "2..." gives 2. A null, empty or non-digit rule makes onCreate throw.
            TrainingManager.getInstance().setTrainingBean(trainingBean);
            //设置完成规则
            TrainingManager.getInstance().setBookFinishedRule(Integer.valueOf(trainingBean.getBook_finished_rule().substring(0,1)));
        } else {
            TrainingManager.getInstance().clear();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views before anything touches them, because setupAppBarScroll uses mAppBar
        // right away.
        View view = inflater.inflate(R.layout.fragment_training_hour_job_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        disposables = new CompositeDisposable();
        setupAppBarScroll();
        // A clickable root consumes touches, so taps do not reach views underneath this fragment.
        view.setClickable(true);
        // Registers for TrainingJobReturnEvent. It must stay paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

}
