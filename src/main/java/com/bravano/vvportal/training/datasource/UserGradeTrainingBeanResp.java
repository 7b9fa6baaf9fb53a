/*
 * Adds the parsed "lesson" array to the training bean, so one response object carries both the
 * training fields and its lessons. Gson fills the inherited fields from the parent's annotations,
 * including the book finished rule deserializer.
 */
package com.bravano.vvportal.training.datasource;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserGradeTrainingBeanResp extends UserGradeTrainingBean{

    /**
     * This stays null when the JSON has no "lesson" key and the setter is never called, so callers
     * must check for null before iterating.
     */
    @SerializedName("lesson")
    private List<UserGradeLessonBean> userGradeLessonBeanList;

    /**
     * Returns the stored list itself, so changes made by a caller show up in this bean.
     */
    public List<UserGradeLessonBean> getUserGradeLessonBeanList() {
        return userGradeLessonBeanList;
    }

    /**
     * Passes every argument to the parent unchanged and leaves the lesson list null until
     * setUserGradeLessonBeanList is called.
     */
    public UserGradeTrainingBeanResp(int trainingId,
                                     String trainingIdentifier,
                                     String trainingName,
                                     long trainingStartTime,
                                     long trainingEndTime,
                                     long createTime,
                                     long updateTime,
                                     int companyId,
                                     int trainingType,
                                     int groupId,
                                     int bookId,
                                     String bookIdentifier,
                                     int bookType,
                                     String bookCoverUrl,
                                     String companyIdentifier,
                                     String teachers,
                                     int learn_status,
                                     String book_finished_rule,
                                     int covertype,
                                     String trainingcoverurl,
                                     long showStartTime,
                                     long showEndTime) {
        super(trainingId,
                trainingIdentifier,
                trainingName,
                trainingStartTime,
                trainingEndTime,
                createTime,
                updateTime,
                companyId,
                trainingType,
                groupId,
                bookId,
                bookIdentifier,
                bookType,
                bookCoverUrl,
                companyIdentifier,
                teachers,
                learn_status,
                book_finished_rule,
                covertype,
                trainingcoverurl,
                showStartTime,
                showEndTime);
    }

    public void setUserGradeLessonBeanList(List<UserGradeLessonBean> list) {
        this.userGradeLessonBeanList = list;
    }
}
