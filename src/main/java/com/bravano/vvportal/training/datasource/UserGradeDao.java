/*
 * Storage interface for the training data: inserts and deletes for grades, trainings, lessons and
 * the user-book relation, and queries that return grades, trainings with their lessons, and id
 * lists. The id queries match the deletes in type. getUserGradeIdListByUser yields group ids of
 * the kind that deleteUserGradeTrainingListByGroupIds and getUserTrainingBookIdListByGroupList
 * take. The latter yields book ids of the kind that deleteUserGradeLessonListByTrainingList takes.
 */
package com.bravano.vvportal.training.datasource;

import java.util.List;

/**
 * The user's grades, their trainings and lessons, and the user-book to training relation;
 * implemented by UserGradeDao_Impl.
 */
public interface UserGradeDao {
    /**
     * Also accepts subclass lists such as UserGradeBeanResp without copying.
     */
    void insertUserGradeList(List<? extends UserGradeBean> userGradeList);

    void insertUserGradeTrainingList(List<? extends UserGradeTrainingBean> userGradeTrainingList);

    void insertUserGradeLessonList(List<UserGradeLessonBean> userGradeLessonList);

    void insertRelUserGradeLesson(RelUserGradeLesson relUserGradeLesson);

    void deleteUserGradeListByUser(int userId);

    void deleteUserGradeTrainingListByGroupIds(List<Integer> groupIds);

    void deleteUserGradeLessonListByTrainingList(List<Integer> trainingBookIdList);

    List<UserGradeBean> getUserGradeByUser(int memberId);

    UserGradeBean getUserGradeByUserAndId(int memberId, int groupId);

    List<UserGradeBean> getUserGradeByUserAndTrainingType(int memberId, int trainingBookType);

    List<Integer> getUserGradeIdListByUser(int memberId);

    RelUserGradeLesson findRelUserGradeLesson(int userId, int bookId, int companyId);

    List<UserGradeTrainingWithLessons> getUserGradeTrainingWithLessons(int groupId);

    /**
     * Takes a bookType as well as the groupId that the overload above takes alone.
     */
    List<UserGradeTrainingWithLessons> getUserGradeTrainingWithLessons(int bookType, int groupId);

    List<UserGradeWithTrainingsAndLessons> getUserGradeWithTrainingsAndLessons(int memberId);

    List<Integer> getUserTrainingBookIdListByGroupList(List<Integer> userGradeIdList);
}
