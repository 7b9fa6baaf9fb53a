/*
 * Shows the invigilating teacher a list of exam students that can be filtered by sign status and
 * sorted by name or period, with a signed count in the title. Student lists come from the shared
 * viewModel. onViewCreated passes the current value to setStudents, and later updates reach
 * setStudents through the LiveData observer added in onActivityCreated. setStudents stores the
 * full list and recounts it. refreshList then builds a filtered, sorted copy for the adapter and
 * updates the order icons and filter label. The click handlers only change filterState, nameOrder,
 * periodOrder or sortType before calling refreshList, so the stored list itself is not reordered
 * here.
 */
package com.bravano.vvportal.exam.invigilate.start.guide.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import base.BaseFragment;

import students.ExamSignedStudent;
import students.StudentListAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class SignedStudentListFragment extends BaseFragment {

    /**
     * Takes no arguments; everything the screen shows comes from the view model.
     */
    public static SignedStudentListFragment newInstance() {
        SignedStudentListFragment fragment = new SignedStudentListFragment();
        return fragment;
    }

    @BindView(R.id.exam_invigilate_teacher_signed_students_title)
    TextView title;

    @BindView(R.id.exam_invigilate_teacher_signed_students_order_name_img)
    ImageView nameImg;

    @BindView(R.id.exam_invigilate_teacher_signed_students_order_period_img)
    ImageView periodImg;

    @BindView(R.id.exam_invigilate_teacher_signed_students_filter_text)
    TextView filterText;

    @BindView(R.id.exam_invigilate_teacher_signed_students_body_list)
    public RecyclerView studentList;

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are valid only
     * between those two calls.
     */
    private Unbinder binding;
    private LinearLayoutManager layoutManager;
    private StudentListAdapter adapter;
    // 0: all, 1: signed only, 2: not signed only
    private int filterState = 0;
    // 0/1: name ascending/descending, 2/3: period ascending/descending
    private int sortType = 0;
    /**
     * Keeps the name direction (0 ascending, 1 descending) apart from sortType, so the name icon
     * keeps its state while the list is sorted by period.
     */
    private int nameOrder = 0;
    /**
     * Holds the sortType codes 2 and 3 directly, so it can be copied into sortType unchanged.
     */
    private int periodOrder = 2;
    /**
     * Full unfiltered list, replaced by reference in setStudents; refreshList always works from
     * this list.
     */
    private ArrayList<ExamSignedStudent> students = new ArrayList<>();

    @Override
    public void onDestroyView() {
        // unbind nulls the bound views, so updateSignedCount or refreshList running after this
        // point would find no views.
        binding.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows whatever the view model already holds; the observer added in onActivityCreated
        // handles later values and may deliver this same value again.
        if (viewModel != null && viewModel.getSignedStudents() != null)
            setStudents(viewModel.getSignedStudents().getValue());
    }

    public void setStudents(ArrayList<ExamSignedStudent> students) {
        // A null update is ignored, so the previous list and title stay on screen.
        if (students == null) return;
        this.students = students;
        updateSignedCount();
        refreshList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound to the view lifecycle, so updates stop once the view is destroyed and resume for a
        // new view.
        viewModel.getSignedStudents().observe(getViewLifecycleOwner(), this::setStudents);
    }

    @OnClick
    public void onBackBtnClick() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @OnClick
    public void onFilterClick() {
        // Cycles 0 → 1 → 2 → 0; any other value resets to 0.
        switch (filterState) {
            case 0:
                filterState = 1;
                break;
            case 1:
                filterState = 2;
                break;
            default:
                filterState = 0;
                break;
        }
        refreshList();
    }

    @OnClick
    public void onOrderNameClick() {
        // Flips the name direction and makes it the active sort; periodOrder keeps its last
        // direction for the next period click.
        nameOrder = nameOrder == 0 ? 1 : 0;
        sortType = nameOrder;
        refreshList();
    }

    @OnClick
    public void onOrderPeriodClick() {
        // Flips between 2 and 3 and makes period the active sort.
        periodOrder = periodOrder == 2 ? 3 : 2;
        sortType = periodOrder;
        refreshList();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment container adds the returned view itself.
        View viewRoot = inflater.inflate(R.layout.fragment_exam_invigilate_teacher_signed_students, container, false);
        binding = ButterKnife.bind(this, viewRoot);
        layoutManager = new LinearLayoutManager(requireContext());
        studentList.setLayoutManager(layoutManager);
        studentList.setHasFixedSize(true);
        adapter = new StudentListAdapter(requireContext());
        studentList.setAdapter(adapter);
        // A clickable root consumes touches on empty areas, so they do not reach views under this
        // fragment.
        viewRoot.setClickable(true);
        return viewRoot;
    }

    /**
     * Filters, sorts, hands the result to the adapter, then syncs the header controls.
     */
    private void refreshList() {
        ArrayList<ExamSignedStudent> newList = new ArrayList<>();
        if (filterState == 0) {
            newList.addAll(students);
        } else {
            for (int i = 0; i < students.size(); i++) {
                ExamSignedStudent student = students.get(i);
                // Null entries are dropped only when a filter is active; with filterState 0 addAll
                // copies them too.
                if (student == null) continue;

                // Status "1" means signed and "0" not signed; any other status, for example "2",
                // appears only under filter 0.
                if (("1".equals(student.getSignStatus()) && filterState == 1) || ("0".equals(student.getSignStatus()) && filterState == 2)) {
                    newList.add(student);
                }
            }
        }

        // Collections.sort is stable, so students with equal keys keep their order from the stored
        // list.
        Collections.sort(newList, new Comparator<ExamSignedStudent>() {
            // A China-locale Collator orders Chinese names by that locale's collation rules rather
            // than by raw char codes.
            private Collator collator = Collator.getInstance(Locale.CHINA);

            @Override
            public int compare(ExamSignedStudent lhs, ExamSignedStudent rhs) {
                // Stays 0 when sortType is not 0–3 or when a comparison throws, so that pair is
                // treated as equal.
                int offset = 0;
                try {
                    switch (sortType) {
                        case 0:
                            return collator.compare(lhs.getName(), rhs.getName());
                        case 1:
                            return collator.compare(rhs.getName(), lhs.getName());
                        case 2:
                            // Periods are compared as numbers: "3" vs "10" gives 3 - 10 = -7, so
                            // "3" sorts first, whereas a string compare would put "10" first.
                            offset = Integer.parseInt(lhs.getPeriod()) - Integer.parseInt(rhs.getPeriod());
                            break;
                        case 3:
                            offset = Integer.parseInt(rhs.getPeriod()) - Integer.parseInt(lhs.getPeriod());
                            break;
                    }
                } catch (Exception e) {
                    // A non-numeric period, such as "", or a name comparison that throws is logged
                    // here, and the pair falls back to 0.
                    e.printStackTrace();
                }
                return offset;
            }
        });
        // The adapter receives a fresh list on every refresh, not the stored list.
        adapter.setData(newList);
        // Both icons are set from their own direction fields, whichever sort is active.
        updateFilterAndOrderViews();
    }

    private void updateFilterAndOrderViews() {
        if (nameOrder == 0) {
            nameImg.setImageResource(R.mipmap.exam_invigilate_teacher_order_asc_3x);
        } else {
            nameImg.setImageResource(R.mipmap.exam_invigilate_teacher_order_desc_3x);
        }

        if (periodOrder == 2) {
            periodImg.setImageResource(R.mipmap.exam_invigilate_teacher_order_asc_3x);
        } else {
            periodImg.setImageResource(R.mipmap.exam_invigilate_teacher_order_desc_3x);
        }

        switch (filterState) {
            case 0:
            // default shares the "all" label with case 0.
            default:
                filterText.setText(R.string.exam_invigilate_teacher_signed_all);
                break;
            case 1:
                filterText.setText(R.string.exam_invigilate_teacher_signed_already);
                break;
            case 2:
                filterText.setText(R.string.exam_invigilate_teacher_signed_yet);
                break;
        }
    }

    /**
     * Counts status "1" entries and skips nulls, but the total uses size(), so nulls are included:
     * 5 entries with one null and two "1" show 2 / 5.
     */
    private void updateSignedCount() {
        int count = 0;
        for (int i = 0; i < students.size(); i++) {
            ExamSignedStudent student = students.get(i);
            if (student == null) continue;

            if (("1".equals(student.getSignStatus()))) {
                count += 1;
            }
        }
        title.setText("已签到：" + count + " / " + students.size());
    }
}
