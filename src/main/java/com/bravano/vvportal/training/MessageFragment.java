package com.bravano.vvportal.training;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;
import com.bravano.vvportal.training.datasource.UserGradeWithTrainingsAndLessons;

import java.util.ArrayList;
import java.util.List;

/**
 * Despite its name a ViewModel: the trainings of one grade (class), shared by the fragments of an
 * activity.
 */
public class MessageFragment extends ViewModel {
    private final MutableLiveData<List<UserGradeTrainingWithLessons>> gradeTrainings = new MutableLiveData<>();
    /** All the user's trainings, for the learning list of the bookshelf. */
    private final MutableLiveData<List<UserGradeTrainingWithLessons>> trainings = new MutableLiveData<>();
    /** The user's grades, each with its trainings. */
    private final MutableLiveData<List<UserGradeWithTrainingsAndLessons>> grades = new MutableLiveData<>();

    public MutableLiveData<List<UserGradeTrainingWithLessons>> getTrainings() {
        return trainings;
    }

    public MutableLiveData<List<UserGradeWithTrainingsAndLessons>> getGrades() {
        return grades;
    }

    /**
     * Shows the user's trainings last loaded (BaseApplication.getUserTrainings); unless force, a
     * list already shown is kept.
     */
    public void loadData(boolean force) {
        if (!force && trainings.getValue() != null) {
            return;
        }
        trainings.postValue(BaseApplication.instance.getUserTrainings().getValue());
    }

    /** Forgets what was loaded, for another user. */
    public void reset() {
        trainings.setValue(null);
        grades.setValue(null);
        gradeTrainings.setValue(null);
    }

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
