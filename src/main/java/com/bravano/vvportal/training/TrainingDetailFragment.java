// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page.
package com.bravano.vvportal.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import cn.touchv.aV2Goa2.R;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;
import ui.base.BaseFragment;

public class TrainingDetailFragment extends BaseFragment {
    public static final String TAG = TrainingDetailFragment.class.getSimpleName();

    public static TrainingDetailFragment newInstance(UserGradeTrainingBean bean) {
        return new TrainingDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }

    @Override
    protected void onAttachContext(Context context) {
    }
}
