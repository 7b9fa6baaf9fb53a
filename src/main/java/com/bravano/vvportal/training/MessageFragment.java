package com.bravano.vvportal.training;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;

import java.util.ArrayList;
import java.util.List;

/**
 * Despite its name a ViewModel: the trainings of one grade (class), shared by the fragments of an
 * activity.
 */
public class MessageFragment extends ViewModel {
    private final MutableLiveData<List<UserGradeTrainingWithLessons>> gradeTrainings = new MutableLiveData<>();

    public MutableLiveData<List<UserGradeTrainingWithLessons>> getGradeTrainings() {
        return gradeTrainings;
    }

    /**
     * Takes the trainings of grade gradeId from the user's trainings last loaded
     * (BaseApplication.getUserTrainings); nothing when none are loaded yet.
     */
    public void load(boolean refresh, int gradeId) {
        List<UserGradeTrainingWithLessons> all = BaseApplication.instance.getUserTrainings().getValue();
        if (all == null) {
            return;
        }
        List<UserGradeTrainingWithLessons> list = new ArrayList<>();
        for (UserGradeTrainingWithLessons training : all) {
            if (training.training.getGroupId() == gradeId) {
                list.add(training);
            }
        }
        gradeTrainings.postValue(list);
    }
}
