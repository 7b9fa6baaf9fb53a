/*
 * Loads the user's learning list from the server and turns it into three LiveData views. These are
 * the grades with their trainings, all trainings in one flat list, and, on request, the trainings
 * of one grade. The flat list is also posted to BaseApplication.getUserTrainings, and load filters
 * that app-wide copy, not this model's own. So load has something to give only after some loadData
 * has succeeded. Values are set with postValue, so replies may arrive on any thread.
 */
package com.bravano.vvportal.training;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.training.datasource.UserGradeBeanResp;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBeanResp;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;
import com.bravano.vvportal.training.datasource.UserGradeWithTrainingsAndLessons;

import java.util.ArrayList;
import java.util.List;

import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Despite its name a ViewModel: the trainings of one grade (class), shared by the fragments of an
 * activity.
 */
public class MessageFragment extends ViewModel {
    /**
     * Trainings of the grade last asked for in load.
     */
    private final MutableLiveData<List<UserGradeTrainingWithLessons>> gradeTrainings = new MutableLiveData<>();
    /** All the user's trainings, for the learning list of the bookshelf. */
    private final MutableLiveData<List<UserGradeTrainingWithLessons>> trainings = new MutableLiveData<>();
    /** The user's grades, each with its trainings. */
    private final MutableLiveData<List<UserGradeWithTrainingsAndLessons>> grades = new MutableLiveData<>();
    /**
     * Holds the learning-list request. It is cleared when the view model is.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<List<UserGradeTrainingWithLessons>> getTrainings() {
        return trainings;
    }

    public MutableLiveData<List<UserGradeWithTrainingsAndLessons>> getGrades() {
        return grades;
    }

    /**
     * Asks the server for the user's grades with their trainings and lessons (/data/userLearnList);
     * unless force, a list already shown is kept. A failed reply keeps what was shown.
     */
    public void loadData(boolean force) {
        // The trainings list stands for both lists: once it holds a value, an unforced call
        // fetches nothing.
        if (!force && trainings.getValue() != null) {
            return;
        }
        try {
            disposables.add(ApiClient.fetchUserLearnList()
                    .subscribe(pair -> onLearnList(ResponseParser.parseUserLearnList(pair)), e -> {
                        Logger.logError(e);
                        // A failed request takes the same path as an unusable reply.
                        onLearnList(null);
                    }));
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** The grades, each with its trainings, and all trainings also as BaseApplication.getUserTrainings. */
    private void onLearnList(List<UserGradeBeanResp> list) {
        if (list == null) {
            // The lists shown stay; their observers still hear that the load is over.
            trainings.postValue(trainings.getValue());
            return;
        }
        List<UserGradeWithTrainingsAndLessons> gradeList = new ArrayList<>();
        List<UserGradeTrainingWithLessons> all = new ArrayList<>();
        for (UserGradeBeanResp grade : list) {
            List<UserGradeTrainingWithLessons> gradeTrainingList = new ArrayList<>();
            // A grade without a training list still appears, with no trainings.
            if (grade.getUserGradeTrainingBeanList() != null) {
                for (UserGradeTrainingBeanResp training : grade.getUserGradeTrainingBeanList()) {
                    gradeTrainingList.add(new UserGradeTrainingWithLessons(training, training.getUserGradeLessonBeanList()));
                }
            }
            gradeList.add(new UserGradeWithTrainingsAndLessons(grade, gradeTrainingList));
            // The flat list keeps grade order, then training order within each grade.
            all.addAll(gradeTrainingList);
        }
        grades.postValue(gradeList);
        // The app-wide copy is posted before this model's trainings, and load reads that copy.
        BaseApplication.instance.getUserTrainings().postValue(all);
        trainings.postValue(all);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }

    /** Forgets what was loaded, for another user. */
    public void reset() {
        // setValue, unlike postValue, must run on the main thread. With trainings null, the next
        // loadData(false) fetches again.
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
            // Trainings are matched by their group id: trainings in groups 3, 5 and 3 give two
            // trainings for gradeId 3.
            if (training.training.getGroupId() == gradeId) {
                list.add(training);
            }
        }
        // An empty list is posted when the grade has no trainings, so observers still clear.
        gradeTrainings.postValue(list);
    }
}
