/*
 * Shows a course's title, its units in a list and one button per expand template, all filled in
 * asynchronously. onCreateView registers on EventBus and starts two requests, whose results come
 * back as BookInfoEvent and BeanList on the main thread. The course's flat menu is split into
 * units: each chapter row starts a unit, and the lesson rows after it belong to that unit. unitsOf
 * and lessonsOf count chapter rows the same way, so a unit's list position is also its index for
 * lessonsOf. A payment reloads the book info so the lesson counts follow.
 */
package com.bravano.vvportal.course.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.browser.PureWebActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.book.model.Book;
import app.bookdetail.BookDetailLoader;
import app.course.Course;
import app.course.CourseMenu;
import app.data.entity.UserUrlResource;
import app.fragments.FragmentNavigator;
import app.holder.BeanList;
import app.holder.BookInfoEvent;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import app.ppt.model.Page;
import cn.touchv.aV2Goa2.R;
import event.PaySuccessEvent;

/**
 * A course opened for study (ReaderManager's Page event): its units, from the course's book info
 * (BookDetailLoader posts BookInfoEvent), and its expand templates (/data/courseExpandTemplate, saved
 * and posted as BeanList by ResponseParser.loadCourseTemplatesAsync), each a page of its own. A unit
 * opens its lessons (CourseSelectFragment) in the same container.
 */
public class CourseContentFragment extends Fragment {
    private Book book;
    private final List<CourseMenu> units = new ArrayList<>();
    private Course course;
    private BaseQuickAdapter<CourseMenu, BaseViewHolder> adapter;
    private LinearLayout templates;
    private TextView title;

    /**
     * The book travels in the arguments, so it is there again when the fragment is recreated.
     */
    public static CourseContentFragment newInstance(Book book, int index, boolean option) {
        CourseContentFragment fragment = new CourseContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("book", book);
        args.putInt("index", index);
        args.putBoolean("option", option);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        book = (Book) requireArguments().getSerializable("book");
        View view = inflater.inflate(R.layout.fragment_course_content, container, false);
        view.findViewById(R.id.tv_course_content_return).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        title = view.findViewById(R.id.tv_course_content_title);
        // Shows the passed book's name until the fuller book from BookInfoEvent replaces it.
        title.setText(book.name);
        templates = view.findViewById(R.id.ll_course_content_templates);
        RecyclerView list = view.findViewById(R.id.rv_course_content_units);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter wraps the units list itself, so filling that list and calling
        // notifyDataSetChanged is all a refresh needs.
        adapter = new BaseQuickAdapter<CourseMenu, BaseViewHolder>(R.layout.item_course_content_unit, units) {
            @Override
            protected void convert(BaseViewHolder helper, CourseMenu unit) {
                helper.setText(R.id.tv_course_content_unit_name, unit.menuNodeName);
                // Counted from course on each bind. Before the book info arrives, course is null
                // and the count is 0.
                helper.setText(R.id.tv_course_content_unit_count, getString(R.string.course_content_lessons,
                        lessonsOf(course, helper.getAdapterPosition()).size()));
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> openUnit(position));
        list.setAdapter(adapter);
        // Registered before the requests start, so no result is posted before this fragment
        // listens. It pairs with unregister in onDestroyView, since EventBus rejects a second
        // registration of the same object.
        EventBus.getDefault().register(this);
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Asks the server for the course's book info and its expand templates. */
    private void load() {
        loadBookInfo(book);
        try {
            // A throw while sending the request is only logged, and the screen then shows no
            // template buttons.
            ApiClient.fetchCourseExpandTemplate(book.bookViewType, book.id, null, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> headers) {
                    // The templates are saved and posted as BeanList for the current classroom.
                    ResponseParser.loadCourseTemplatesAsync(response, book.id, BaseApplication.instance.getClassroom().id);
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

    /** The course's book info, which BookDetailLoader parses and posts as BookInfoEvent. */
    public static void loadBookInfo(Book book) {
        BookDetailLoader.requestBookFileAsync(false, book.companyId, book.companyIdentifier, book.identifier, book.id, null, new ApiCallback() {
            @Override
            public void onSuccess(String response, Map<String, String> headers) {
                BookDetailLoader.postBookStatusAsync(response, true);
            }

            @Override
            public void onError(Throwable t) {
                Logger.d(t);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBookInfo(BookInfoEvent event) {
        // Ignores events for other books and events without a course, since BookInfoEvent is
        // posted for whatever book was loaded.
        if (event.item == null || event.item.book == null || event.item.book.id != book.id || event.item.course == null) return;
        // The event's book replaces the argument copy. From now on it is what openUnit and
        // template matching use.
        book = event.item.book;
        course = event.item.course;
        title.setText(book.name);
        units.clear();
        units.addAll(unitsOf(course));
        adapter.notifyDataSetChanged();
    }

    /** The course's expand templates: one button each, opening its page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetExpandTemplate(BeanList event) {
        // Each BeanList replaces all buttons before the ones for this book are added.
        templates.removeAllViews();
        for (UserUrlResource template : event.beans) {
            // Only templates whose id equals the book id get a button.
            if (template.id != book.id) continue;
            TextView button = new TextView(requireContext());
            button.setText(template.title);
            // Opaque blue text at 14 sp, with padding in raw pixels.
            button.setTextColor(0xFF2D7FF9);
            button.setTextSize(14);
            button.setPadding(24, 28, 24, 28);
            // The page opens with the user's parameters appended to the template's address.
            button.setOnClickListener(v -> PureWebActivity.startPureWeb(requireContext(), template.appendUserParams(), template.title));
            templates.addView(button);
        }
    }

    /** A purchase changes which lessons open: the course is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewerPay(PaySuccessEvent event) {
        loadBookInfo(book);
    }

    private void openUnit(int position) {
        // Units stay empty until course is set, so a click never reaches here with a null course.
        Page page = new Page(book, course, units.get(position), -1, -1, -1);
        page.unitIndex = position;
        // The unit page goes into the same container that holds this fragment, found as the id of
        // this view's parent.
        FragmentNavigator.addCourseCardFragment(getParentFragmentManager(), book, ((View) requireView().getParent()).getId(), page);
    }

    /** The course's units: its chapter rows, in menu order. */
    public static List<CourseMenu> unitsOf(Course course) {
        List<CourseMenu> units = new ArrayList<>();
        // A null course or menu list gives an empty list.
        if (course != null && course.allMenus != null) {
            for (CourseMenu menu : course.allMenus) {
                if (menu.isChapterNode()) units.add(menu);
            }
        }
        return units;
    }

    /** The lessons of the unit at unitIndex: the lesson rows that follow its chapter row, up to the next one. */
    @NonNull
    public static List<CourseMenu> lessonsOf(Course course, int unitIndex) {
        List<CourseMenu> lessons = new ArrayList<>();
        // Starts below 0 so the first chapter row makes it 0. Rows before any chapter match no
        // index.
        int unit = -1;
        if (course != null && course.allMenus != null) {
            for (CourseMenu menu : course.allMenus) {
                if (menu.isChapterNode()) {
                    unit++;
                } else if (unit == unitIndex && menu.lesson != null) {
                    lessons.add(menu);
                }
            }
        }
        return lessons;
    }
}
