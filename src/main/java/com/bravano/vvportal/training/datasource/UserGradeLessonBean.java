/*
 * A lesson record whose fields are only read: the fourteen constructor arguments fill the fields
 * in the same order, and getters read them back. It holds the ids that place a lesson in its
 * training book and its order there, the sub-book it points to with that sub-book's type and
 * cover, and the company and book identifiers. UserGradeDao stores lists of it, and
 * UserGradeTrainingWithLessons groups it under a training.
 */
package com.bravano.vvportal.training.datasource;

/**
 * A lesson of a training book (table UserGradeLessonBean); trainingBookId and bookId tie it to its training, createTime and updateTime are epoch seconds.
 */
public class UserGradeLessonBean {
    /**
     * Kept apart from id, the last field; each keeps the value it was given.
     */
    private int lessonId;
    private int trainingBookId;
    private int bookId;
    private int lessonOrder;
    private int lessonType;
    private int subBookId;
    private long createTime;
    private long updateTime;
    private int companyId;
    private String companyIdentifier;
    private String bookIdentifier;
    private String subBookCoverUrl;
    private int subBookType;
    private int id;

    /**
     * Arguments must follow field order exactly. The first six are ints and the next two are
     * longs, so swapping lessonId and trainingBookId, for example, compiles without complaint.
     */
    public UserGradeLessonBean(int lessonId, int trainingBookId, int bookId, int lessonOrder, int lessonType, int subBookId, long createTime, long updateTime, int companyId, String companyIdentifier, String bookIdentifier, String subBookCoverUrl, int subBookType, int id) {
        this.lessonId = lessonId;
        this.trainingBookId = trainingBookId;
        this.bookId = bookId;
        this.lessonOrder = lessonOrder;
        this.lessonType = lessonType;
        this.subBookId = subBookId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.bookIdentifier = bookIdentifier;
        this.subBookCoverUrl = subBookCoverUrl;
        this.subBookType = subBookType;
        this.id = id;
    }

    public int getLessonId() {
        return lessonId;
    }

    public int getTrainingBookId() {
        return trainingBookId;
    }

    public int getBookId() {
        return bookId;
    }

    public int getLessonOrder() {
        return lessonOrder;
    }

    public int getLessonType() {
        return lessonType;
    }

    public int getSubBookId() {
        return subBookId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyIdentifier() {
        return companyIdentifier;
    }

    public String getBookIdentifier() {
        return bookIdentifier;
    }

    public String getSubBookCoverUrl() {
        return subBookCoverUrl;
    }

    public int getSubBookType() {
        return subBookType;
    }

    public int getId() {
        return id;
    }
}
