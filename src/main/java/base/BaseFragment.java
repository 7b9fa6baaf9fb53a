/*
 * Base fragment that, on attach, captures the host exam activity and its shared view model for
 * subclasses to use.
 */
package base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bravano.vvportal.activity.BaseActivity2;

import butterknife.Unbinder;
import exam.invigilate.start.ExamInvigilateStartActivity;
import examdata.ExamViewModel;

/**
 * Base of the exam-invigilation pages: the host exam activity (also as the app's base activity),
 * the exam's shared view model, and the pages' view binding.
 */
public class BaseFragment extends Fragment {
    protected ExamInvigilateStartActivity activity;
    protected BaseActivity2 baseActivity;
    protected ExamViewModel viewModel;
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (ExamInvigilateStartActivity) context;
        baseActivity = activity;
        // The view model is scoped to the activity, so every page fragment of the same host gets
        // the same ExamViewModel instance.
        viewModel = new ViewModelProvider(activity).get(ExamViewModel.class);
    }
}
