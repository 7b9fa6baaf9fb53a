/*
 * Holds one user's record for a lesson of a book in public mutable fields: position, sub-position
 * and duration as doubles, finish and send status codes, and sysTime. Helpers test fields against
 * fixed values; equals, hashCode and clone serve collections and copies.
 */
package app.material.store;

import app.entry.KindChecks;

import java.io.Serializable;
import java.util.Objects;

/**
 * 学习记录
 */
public class MaterialRecord implements Serializable, Cloneable {
    public long sysTime;
    public int userId;
    public int bookId;
    public int bookCompanyId;
    public int bookType;
    public int bookSubType;
    public int lessonId;
    public int lessonIndex;
    public int lessonType;
    public double materialPosition;
    public double materialSubPosition;
    public double materialDuration;
    public int finishStatus;
    public int sendStatus;

    /**
     * Parameter order differs from field order: sysTime is the last argument though it is the
     * first field.
     */
    public MaterialRecord(int userId, int bookId, int bookCompanyId, int bookType, int bookSubType, int lessonId, int lessonIndex, int lessonType, double materialPosition, double materialSubPosition, double materialDuration, int finishStatus, int sendStatus, long sysTime) {
        this.sysTime = sysTime;
        this.userId = userId;
        this.bookId = bookId;
        this.bookCompanyId = bookCompanyId;
        this.bookType = bookType;
        this.bookSubType = bookSubType;
        this.lessonId = lessonId;
        this.lessonIndex = lessonIndex;
        this.lessonType = lessonType;
        this.materialPosition = materialPosition;
        this.materialSubPosition = materialSubPosition;
        this.materialDuration = materialDuration;
        this.finishStatus = finishStatus;
        this.sendStatus = sendStatus;
    }

    /**
     * Compares lessonType with the literal 4; isLessonType24 below does the same with 24.
     */
    public boolean isLessonType4() {
        return lessonType == 4;
    }

    public boolean isLessonType24() {
        return lessonType == 24;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field; as all are primitives, the copy shares nothing with the
        // original, and implementing Cloneable stops this call from throwing.
        return super.clone();
    }

    /**
     * 是否已发送
     */
    public boolean isSent() {
        // Only 1 counts as sent; 0, 2 or any other value returns false.
        return sendStatus == 1;
    }

    public boolean isStandardBookType() {
        // Both book-type checks pass only bookType to KindChecks; bookSubType is not consulted.
        return KindChecks.isKind1Or26(bookType);
    }

    public boolean isSpecialBookType() {
        return KindChecks.isKind0Or12(bookType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MaterialRecord.class != o.getClass()) return false;
        MaterialRecord model = (MaterialRecord) o;
        // Only the five key fields count: records for the same user, book, types and lesson are
        // equal even if their positions, durations or statuses differ.
        return this.userId == model.userId && this.bookId == model.bookId && this.bookType == model.bookType && this.bookSubType == model.bookSubType && this.lessonId == model.lessonId;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals; changing one of them while the record is in a
        // HashSet or is a HashMap key makes it unfindable.
        return Objects.hash(userId, bookId, bookType, bookSubType, lessonId);
    }

    @Override
    public String toString() {
        return "MaterialRecord{" +
                "userId=" + userId +
                ", bookId=" + bookId +
                ", bookCompanyId=" + bookCompanyId +
                ", bookType=" + bookType +
                ", bookSubType=" + bookSubType +
                ", lessonId=" + lessonId +
                ", lessonIndex=" + lessonIndex +
                ", lessonType=" + lessonType +
                ", materialPosition=" + materialPosition +
                ", materialSubPosition=" + materialSubPosition +
                ", materialDuration=" + materialDuration +
                ", finishStatus=" + finishStatus +
                ", sendStatus=" + sendStatus +
                ", sysTime=" + sysTime +
                '}';
    }
}
