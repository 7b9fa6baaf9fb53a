/*
 * Extends the grade with the trainings the server sends with it. Because
 * UserGradeDao.insertUserGradeList accepts any UserGradeBean subtype, a parsed list of these can
 * be stored as grades directly, and its trainings are read through the getter.
 */
package com.bravano.vvportal.training.datasource;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Response form of a grade from userLearnList that also carries its trainings, each with its
 * lessons, from the "training" key. The list stays null when that key is absent.
 */
public class UserGradeBeanResp extends UserGradeBean {

    @SerializedName("training")
    private List<UserGradeTrainingBeanResp> userGradeTrainingBeanList;

    /**
     * Returns the list itself, which is null when the key was absent, so callers must check it.
     */
    public List<UserGradeTrainingBeanResp> getUserGradeTrainingBeanList() {
        return userGradeTrainingBeanList;
    }

    /**
     * Takes the same arguments in the same order as the parent constructor.
     */
    public UserGradeBeanResp(int memberId, int groupId, String groupName, int userCount, int orgId, int enterpriseId, int trainingBookType) {
        super(memberId, groupId, groupName, userCount, orgId, enterpriseId, trainingBookType);
    }
}
