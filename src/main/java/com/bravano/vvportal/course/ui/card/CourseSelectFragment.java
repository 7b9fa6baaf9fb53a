/*
 * Lists one unit's lessons and keeps three per-lesson lookups beside them; each is filled by its
 * own request and followed by a full adapter refresh. The lesson list is filled only when book
 * info for this book arrives over EventBus, after onCreateView asks CourseContentFragment to load
 * it. That arrival also starts the star, record and category requests, so every reload of the
 * book, including the one after a payment, refreshes all of them. Results for other books are
 * ignored throughout.
 */
package com.bravano.vvportal.course.ui.card;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.course.datasource.local.LessonCate;
import com.bravano.vvportal.course.ui.CourseContentFragment;
import com.bravano.vvportal.course.ui.ppt.CoursePPTActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.book.model.Book;
import app.course.Course;
import app.course.CourseMenu;
import app.course.Lesson;
import app.course.browse.CourseResourceUtil;
import app.course.LessonStar;
import app.entry.CoursePriceUtil;
import app.holder.BookInfoEvent;
import app.holder.ItemBundle;
import app.holder.ListPair;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import app.material.store.MaterialRecord;
import app.ppt.model.ChapterInfo;
import cn.touchv.aV2Goa2.R;
import event.PaySuccessEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The lessons of a course's unit (opened from the course content at page.unitIndex), each with the
 * stars earned in it (/data/getLessonCorrectStar, ResponseParser.parseLessonStars), whether it was
 * learned (/data/getMaterialRecord, parseRecordLists, posted as ListPair) and whether its category
 * is open (/data/getLessonCategoryByGroup, parseLessonCateList). A lesson neither free nor trial of
 * a course not bought is refused; an exam lesson opens the exam (CourseResourceUtil), whose close
 * (ItemBundle) loads the stars again; any other opens its cards (ChapterInfo).
 */
public class CourseSelectFragment extends Fragment {

    /**
     * Replaced by the event's book in onGetBookInfo, so purchase state and trial page follow the
     * latest load.
     */
    private Book book;
    private Course course;
    /**
     * Position of the unit within CourseContentFragment.unitsOf(course); it is also passed on as
     * the unit index when a lesson opens.
     */
    private int unitIndex;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place rather than replaced.
     */
    private final List<CourseMenu> lessons = new ArrayList<>();
    /** Stars by lesson id, and the learned lessons (finish status 2). */
    private final SparseArray<LessonStar> stars = new SparseArray<>();
    /**
     * Finish status by lesson id; a lesson with no record reads as 0.
     */
    private final SparseIntArray finished = new SparseIntArray();
    /**
     * Empty until the category request answers, so until then no lesson is held back by category.
     */
    private List<LessonCate> categories = Collections.emptyList();
    private BaseQuickAdapter<CourseMenu, BaseViewHolder> adapter;
    private TextView title;
    /**
     * Holds the star and category requests so that onDestroyView can drop them before their
     * results touch released views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static CourseSelectFragment newInstance(Book book, int unitIndex, int lessonIndex, int cardIndex) {
        CourseSelectFragment fragment = new CourseSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("book", book);
        args.putInt("unitIndex", unitIndex);
        args.putInt("lessonIndex", lessonIndex);
        args.putInt("cardIndex", cardIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        book = (Book) requireArguments().getSerializable("book");
        unitIndex = requireArguments().getInt("unitIndex");
        View view = inflater.inflate(R.layout.fragment_course_select, container, false);
        view.findViewById(R.id.tv_course_select_return).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        title = view.findViewById(R.id.tv_course_select_title);
        RecyclerView list = view.findViewById(R.id.rv_course_select_lessons);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BaseQuickAdapter<CourseMenu, BaseViewHolder>(R.layout.item_course_select_lesson, lessons) {
            @Override
            protected void convert(BaseViewHolder helper, CourseMenu menu) {
                bindLesson(helper, menu.lesson);
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> onLessonClick(position));
        list.setAdapter(adapter);
        // Registering before loadBookInfo means a BookInfoEvent posted in answer finds this
        // subscriber.
        EventBus.getDefault().register(this);
        CourseContentFragment.loadBookInfo(book);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView; after this, late events and request results no
        // longer reach the views.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onDestroyView();
    }

    private void bindLesson(BaseViewHolder helper, Lesson lesson) {
        helper.setText(R.id.tv_course_select_lesson_name, lesson.lessonName);
        ((TextView) helper.getView(R.id.tv_course_select_lesson_name)).setTextColor(isOpen(lesson) ? 0xFF222222 : 0xFF999999);
        LessonStar star = stars.get(lesson.lessonId);
        // With no star entry (before the star request answers, or for a lesson without one) the
        // field stays blank.
        helper.setText(R.id.tv_course_select_lesson_stars, star == null ? ""
                : getString(R.string.course_select_stars, star.starCount, star.libId));
        // Exam lessons always show the exam label whatever their record; other lessons show the
        // done label only for status 2.
        helper.setText(R.id.tv_course_select_lesson_state, lesson.isExamType() ? getString(R.string.course_select_exam)
                : finished.get(lesson.lessonId) == 2 ? getString(R.string.course_select_done) : "");
    }

    /**
     * Whether the lesson may be studied: a free or bought course, or a trial lesson (its place in the
     * course, lessonKey, within the book's trial), as the course menu decides; and its category,
     * where the server sent one, open.
     */
    private boolean isOpen(Lesson lesson) {
        // Free type 0 is fully open; 1 and 2 open only lessons up to trialPage; any other value
        // locks every lesson. Example: freeType 1, trialPage 3 → lessonKey 2 is open, lessonKey 5
        // is refused.
        int freeType = CoursePriceUtil.getFreeType(book, book.chargeType, book.getPurchaseState());
        boolean trial = (freeType == 1 || freeType == 2) && lesson.lessonKey <= book.trialPage;
        if (freeType != 0 && !trial) return false;
        // The first category whose id equals the lesson id decides; a lesson with no matching
        // category, or an empty list, stays open.
        for (LessonCate cate : categories) {
            if (cate.getLessonCategoryId() == lesson.lessonId) return cate.isAvailable();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBookInfo(BookInfoEvent event) {
        // Events with missing parts or for another book are dropped, so the list only ever shows
        // this book.
        if (event.item == null || event.item.book == null || event.item.book.id != book.id || event.item.course == null) return;
        book = event.item.book;
        course = event.item.course;
        List<CourseMenu> units = CourseContentFragment.unitsOf(course);
        // An index past the last unit leaves the title unchanged.
        if (unitIndex < units.size()) title.setText(units.get(unitIndex).menuNodeName);
        lessons.clear();
        lessons.addAll(CourseContentFragment.lessonsOf(course, unitIndex));
        adapter.notifyDataSetChanged();
        // Each reload restarts all three lookups, so a purchase reflected in the new book also
        // refreshes stars, records and categories.
        loadStars();
        loadRecords();
        loadCategories();
    }

    private void loadStars() {
        int userId = BaseApplication.instance.getCurrentUser().id;
        try {
            disposables.add(ApiClient.fetchCorrectStar(book.id)
                    .subscribeOn(Schedulers.io())
                    .map(pair -> ResponseParser.parseLessonStars(pair, book.id, userId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        // The new list replaces every star, so a lesson missing from it loses its
                        // count.
                        stars.clear();
                        for (LessonStar star : list) stars.put(star.lessonId, star);
                        adapter.notifyDataSetChanged();
                    }, Logger::logError));
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** The user's records of the course, merged with the stored ones and posted as ListPair. */
    private void loadRecords() {
        int classroomId = BaseApplication.instance.getClassroom().id;
        try {
            ApiClient.fetchMaterialRecord(null, 0, classroomId, book.id, -1, -1, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> headers) {
                    // Parsing runs on the application executor, and the result reaches
                    // onRecordPullSuccess on the main thread through EventBus rather than through
                    // a direct call.
                    BaseApplication.instance.executor.execute(() -> EventBus.getDefault().post(new ListPair(
                            ResponseParser.parseRecordLists(new Pair<>(response, headers), Collections.singletonList(book.id),
                                    book.bookType, null, null).second)));
                }

                @Override
                public void onError(Throwable t) {
                    Logger.d(t);
                }
            });
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordPullSuccess(ListPair records) {
        // Any ListPair on the bus arrives here, so records are filtered by book id. They are
        // merged into finished, and a later record for a lesson overwrites an earlier one.
        if (records.first == null) return;
        for (MaterialRecord record : records.first) {
            if (record.bookId == book.id) finished.put(record.lessonId, record.finishStatus);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadCategories() {
        BaseApplication app = BaseApplication.instance;
        try {
            disposables.add(ApiClient.fetchLessonCategory(book.id, app.getClassroom().id, app.getCurrentUser().id)
                    .subscribeOn(Schedulers.io())
                    .map(ResponseParser::parseLessonCateList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        // The new list replaces the previous one whole, and isOpen reads it at the
                        // next bind.
                        categories = list;
                        adapter.notifyDataSetChanged();
                    }, Logger::logError));
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void onLessonClick(int position) {
        Lesson lesson = lessons.get(position).lesson;
        if (!isOpen(lesson)) {
            Toast.makeText(getContext(), R.string.course_lesson_locked, Toast.LENGTH_SHORT).show();
        } else if (lesson.isExamType()) {
            CourseResourceUtil.openExam((BaseActivity2) requireActivity(), lesson, book, unitIndex, position, lesson.lessonId);
        } else {
            // The lesson is not opened here but posted as a ChapterInfo; onOpenCardAct below, or
            // any other registered subscriber, picks it up.
            EventBus.getDefault().post(new ChapterInfo(unitIndex, position, lesson, book, lesson.lessonType, lesson.lessonName, 0));
        }
    }

    /** A lesson's cards: the course player (CoursePPTActivity) on the lesson's flash cards or PPT pages. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenCardAct(ChapterInfo chapter) {
        // While this view exists, every ChapterInfo on the bus opens the player, not only the ones
        // this fragment posted.
        CoursePPTActivity.start(requireContext(), chapter.drawing, chapter.source);
    }

    /** The exam of a lesson closed: its stars are loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamExit(ItemBundle exam) {
        // Compares the bundle's item id with this book's id, so closing another book's exam leaves
        // these stars alone.
        if (exam.item.id == book.id) loadStars();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // A payment may change the purchase state, so the book is reloaded and onGetBookInfo
        // rebuilds the list with the new locks.
        CourseContentFragment.loadBookInfo(book);
    }
}
