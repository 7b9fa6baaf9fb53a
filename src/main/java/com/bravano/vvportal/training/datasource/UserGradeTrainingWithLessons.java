/*
 * Pairs one training with its lesson list, as UserGradeDao's getUserGradeTrainingWithLessons
 * returns them. TrainingMoreFragment reads training from it to open a detail page.
 */
package com.bravano.vvportal.training.datasource;

import java.util.List;

/**
 * A training with the lessons of its book.
 */
public class UserGradeTrainingWithLessons {
    public UserGradeTrainingBean training;
    public List<UserGradeLessonBean> lessons;

    public UserGradeTrainingWithLessons(UserGradeTrainingBean training, List<UserGradeLessonBean> lessons) {
        this.training = training;
        this.lessons = lessons;
    }
}
