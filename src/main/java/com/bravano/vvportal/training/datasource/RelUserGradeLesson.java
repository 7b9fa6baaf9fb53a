/*
 * A plain record with public fields and one constructor that takes them all. It is stored through
 * UserGradeDao.insertRelUserGradeLesson and found again by user, book and company through
 * findRelUserGradeLesson.
 */
package com.bravano.vvportal.training.datasource;

/**
 * Which classroom, project and training a user's book (by book and company) was opened through (table RelUserGradeLesson).
 */
public class RelUserGradeLesson {
    public int userId;
    public int bookId;
    public int bookCompanyId;
    public int classroomId;
    public int projectId;
    public int trainingId;
    public int trainingClassroomId;
    public String trainingName;
    public int subBookId;
    public int subBookType;
    public int companyId;
    public String companyIdentifier;
    public String bookIdentifier;
    public String groupName;

    /**
     * Takes fourteen arguments in field order. Many neighbouring ones are ints, such as bookId,
     * bookCompanyId, classroomId and projectId, so a swapped pair still compiles and stores wrong
     * ids.
     */
    public RelUserGradeLesson(int userId, int bookId, int bookCompanyId, int classroomId, int projectId, int trainingId, int trainingClassroomId, String trainingName, int subBookId, int subBookType, int companyId, String companyIdentifier, String bookIdentifier, String groupName) {
        this.userId = userId;
        this.bookId = bookId;
        this.bookCompanyId = bookCompanyId;
        this.classroomId = classroomId;
        this.projectId = projectId;
        this.trainingId = trainingId;
        this.trainingClassroomId = trainingClassroomId;
        this.trainingName = trainingName;
        this.subBookId = subBookId;
        this.subBookType = subBookType;
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.bookIdentifier = bookIdentifier;
        this.groupName = groupName;
    }
}
