/*
 * Wraps one UserGradeTrainingBean in a public mutable field named grade.
 */
package app.holder;

import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

public class GradeHolder {
    public UserGradeTrainingBean grade;

    public GradeHolder(UserGradeTrainingBean grade) {
        this.grade = grade;
    }
}
