/*
 * Keeps one saved course-menu position as public fields that the constructor fills in a single
 * call and that callers then read or write directly. Because the class is Serializable, the whole
 * position can be handed on as one object, and isSent turns the stored send state into a yes-or-no
 * answer.
 */
package app.material.store;

import java.io.Serializable;

/**
 * Where the user last was in a book's course menu (unit, page, material) and how many materials
 * the book has; one row of previous_material per user and book.
 */
public class CourseMenuSelector implements Serializable {
    public int userId;
    public int bookId;
    public int bookCompanyId;
    public int bookType;
    public int bookSubType;
    public int courseUnitIndex;
    public int coursePageIndex;
    public int materialId;
    public int materialIndex;
    public int totalMaterial;
    public int sendStatus;
    public long sysTime;

    /**
     * Arguments are assigned in the order the fields are declared, and most are ints, so a caller
     * who swaps two int arguments still compiles and stores both values in the wrong fields.
     */
    public CourseMenuSelector(int userId, int bookId, int bookCompanyId, int bookType, int bookSubType, int courseUnitIndex, int coursePageIndex, int materialId, int materialIndex, int totalMaterial, int sendStatus, long sysTime) {
        this.userId = userId;
        this.bookId = bookId;
        this.bookCompanyId = bookCompanyId;
        this.bookType = bookType;
        this.bookSubType = bookSubType;
        this.courseUnitIndex = courseUnitIndex;
        this.coursePageIndex = coursePageIndex;
        this.materialId = materialId;
        this.materialIndex = materialIndex;
        this.totalMaterial = totalMaterial;
        this.sendStatus = sendStatus;
        this.sysTime = sysTime;
    }

    /**
     * Only sendStatus 1 counts as sent, as for MaterialRecord.
     */
    public boolean isSent() {
        // Any value other than 1 reads as not sent, including 0 and negative values.
        return sendStatus == 1;
    }
}
