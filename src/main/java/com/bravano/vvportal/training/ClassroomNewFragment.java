/*
 * Lists the user's grades from the activity-wide MessageFragment view model and lets a grade be
 * opened or, with canJoin, joined. The fragment only observes the view model's grades and redraws
 * on each posted list. It forces a reload when its view is built and after a successful join. Join
 * requests run in a CompositeDisposable that is cleared with the view. A tapped grade opens as an
 * org page in this fragment's container through FragmentNavigator, with the callbacks of the host
 * activity.
 */
package com.bravano.vvportal.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;
import com.bravano.vvportal.training.datasource.UserGradeWithTrainingsAndLessons;

import java.util.ArrayList;
import java.util.List;

import app.detail.PageListFragment;
import app.fragments.FragmentNavigator;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import ui.base.BaseFragment;
import ui.callback.RefreshCallback;

/**
 * 我的课堂: the user's grades (classes), each with its trainings, as the training view model
 * (MessageFragment) loads them; a grade tap opens the grade's page (OrgMainPageFragment). With
 * canJoin a grade is joined by its code (/data/joinGrade), after which the list is loaded again.
 */
public class ClassroomNewFragment extends BaseFragment implements RefreshCallback {
    private String title;
    private boolean canJoin;
    /**
     * Shared with other fragments of the same activity, so their loads and this one's show the
     * same lists.
     */
    private MessageFragment viewModel;
    private final GradeAdapter adapter = new GradeAdapter();
    /**
     * Holds the join requests. It is cleared in onDestroyView, so a reply that arrives after the
     * view is gone is dropped.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText etCode;

    public static ClassroomNewFragment newInstance(String title, boolean canJoin) {
        Bundle args = new Bundle();
        // Keys "1" and "2" must match the reads in onCreate.
        args.putString("1", title);
        args.putBoolean("2", canJoin);
        ClassroomNewFragment fragment = new ClassroomNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was made without newInstance.
        title = requireArguments().getString("1");
        canJoin = requireArguments().getBoolean("2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classroom_new, container, false);
        PopupFragmentTitle pft = view.findViewById(R.id.pft_classroom_new);
        pft.setTitle(title);
        pft.setPTFReturnCallback(this::handleBack);
        // Without canJoin the join bar is gone and takes no space.
        view.findViewById(R.id.layout_classroom_join).setVisibility(canJoin ? View.VISIBLE : View.GONE);
        etCode = view.findViewById(R.id.et_classroom_join_code);
        // The code is trimmed, so a code of only spaces is dropped by joinGrade.
        view.findViewById(R.id.btn_classroom_join).setOnClickListener(v -> joinGrade(etCode.getText().toString().trim()));
        RecyclerView rv = view.findViewById(R.id.rv_classroom_new);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the view model and its lists outlive this fragment's view.
        viewModel = new ViewModelProvider(requireActivity()).get(MessageFragment.class);
        // Observed with the view's lifecycle, so the observer goes away with the view and a
        // rebuilt view adds one fresh observer.
        viewModel.getGrades().observe(getViewLifecycleOwner(), adapter::setGrades);
        // Forced, so every new view fetches the list again even when one was already loaded.
        viewModel.loadData(true);
    }

    /** Joins the grade of the code in the user's organisation; the list is loaded again once in. */
    private void joinGrade(String code) {
        if (code.isEmpty()) {
            return;
        }
        // Without an organisation the org id is sent as an empty string.
        OrgBean org = BaseApplication.instance.getOrg();
        try {
            // A status of 1 is a join. Any other status, or an error from the request, shows the
            // failure toast.
            disposables.add(ApiClient.joinGrade(code, "1", "1", org == null ? "" : String.valueOf(org.getOrgId()))
                    .map(ResponseParser::parseStatusCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(status -> onJoined(status == 1), e -> onJoined(false)));
        } catch (Exception e) {
            // Only a failure while building the request lands here. It is logged and no toast is
            // shown.
            Logger.logError(e);
        }
    }

    private void onJoined(boolean joined) {
        if (joined) {
            // After a join the code field is cleared and the list is fetched again, so the new
            // grade appears once the view model posts it.
            etCode.setText("");
            viewModel.loadData(true);
        } else if (getContext() != null) {
            Toast.makeText(getContext(), R.string.classroom_join_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** The grade's page, in this page's container, with the host's callbacks: a training opens its detail, a title its list. */
    private void openGrade(UserGradeWithTrainingsAndLessons grade) {
        // The host activity must implement PageListFragment.PageHost; any other activity throws
        // ClassCastException here.
        PageListFragment.PageHost host = (PageListFragment.PageHost) requireActivity();
        // The page goes into the container that holds this fragment (getId()), for the grade's
        // org, name and group id, and this fragment is passed along as its callback.
        FragmentNavigator.addOrgPageFragment(getParentFragmentManager(), getId(), this, host.getDownloadCallback(), host.getClickCallback(),
                host.getCoverCallback(), host.getBookCallback(), null, host.getPurchaseCallback(), true, 0, grade.userGrade.getOrgId(), grade.userGrade.getGroupName(), grade.userGrade.getGroupId());
    }

    /** Back from the grade's page. */
    @Override
    public void onBackClick() {
        // Returning pops the back stack of the manager the grade page was added to.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        // Disposing pending join requests here stops onJoined from running against a view that is
        // gone.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    /** A row per grade: its name, members and number of trainings, and the trainings' names. */
    private class GradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<UserGradeWithTrainingsAndLessons> grades = new ArrayList<>();

        void setGrades(List<UserGradeWithTrainingsAndLessons> grades) {
            // A null list is shown as empty instead of failing in getItemCount.
            this.grades = grades == null ? new ArrayList<>() : grades;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract. Rows look
            // up their views on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_classroom_grade, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UserGradeWithTrainingsAndLessons grade = grades.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_classroom_grade_name)).setText(grade.userGrade.getGroupName());
            ((TextView) row.findViewById(R.id.tv_classroom_grade_info)).setText(
                    getString(R.string.classroom_grade_info, grade.userGrade.getUserCount(), grade.trainings.size()));
            StringBuilder names = new StringBuilder();
            for (UserGradeTrainingWithLessons training : grade.trainings) {
                // Names are joined by line breaks, with none before the first, so trainings A and
                // B give "A\nB".
                names.append(names.length() == 0 ? "" : "\n").append(training.training.getTrainingName());
            }
            ((TextView) row.findViewById(R.id.tv_classroom_grade_trainings)).setText(names);
            // The listener is set on each bind so that a recycled row opens the grade it now
            // shows.
            row.setOnClickListener(v -> openGrade(grade));
        }

        @Override
        public int getItemCount() {
            return grades.size();
        }
    }
}
