/*
 * Nests a grade over its trainings, each a UserGradeTrainingWithLessons, as
 * UserGradeDao.getUserGradeWithTrainingsAndLessons returns them for a member. Both fields are
 * public and set by the constructor.
 */
package com.bravano.vvportal.training.datasource;

import java.util.List;

/**
 * A grade with its trainings, each with its lessons.
 */
public class UserGradeWithTrainingsAndLessons {
    public UserGradeBean userGrade;
    public List<UserGradeTrainingWithLessons> trainings;

    public UserGradeWithTrainingsAndLessons(UserGradeBean userGrade, List<UserGradeTrainingWithLessons> trainings) {
        this.userGrade = userGrade;
        this.trainings = trainings;
    }
}
