/*
 * Holds one lesson study record on top of the base record fields, with identity defined by nine
 * text identifiers plus the inherited actTime. The constructor fills the identifier, id, position
 * and count fields, while tilTag through endPlayPos are not set by it and stay null or 0 until
 * assigned directly. equals and hashCode use the same ten values, so records that differ only in
 * numbers such as mediaPosition, tct or step1send count as equal and hash alike.
 */
package app.db;

import java.util.Date;
import java.util.Objects;

public class LessonStudyRecord extends BaseRecord {
    public String targetCompanyId;
    public String targetType;
    public String targetId;
    public String bookViewNo;
    public String courseType;
    public String courseId;
    public String studyType;
    public String studyId;
    public String tid;
    public int tct;
    public int classroomId;
    public int projectId;
    public int trainingId;
    public long mediaPosition;
    public long realTime;
    public int contentLen;
    public int lessonType;
    public int bookType;
    public String tilTag;
    public String fatTag;
    public String latTag;
    public long startTimePos;
    public long endTimePos;
    public long startPlayPos;
    public long endPlayPos;
    /**
     * Only the value 1 means sent: isStep1Sent treats every other value, including the default 0,
     * as not sent.
     */
    public int step1send;
    public int mp;

    public LessonStudyRecord(String k, int u, int ut, String v, long t, String targetCompanyId, String targetType, String targetId,
                             String bookViewNo, String courseType, String courseId, String studyType, String studyId,
                             String tid, int tct, int classroomId, int projectId, int trainingId,
                             long mediaPosition, long realTime, int contentLen, int lessonType, int bookType, int ts, int mp) {
        // The base constructor takes ut last, though this constructor receives it third; the ts
        // argument ends up in step1send.
        super(k, u, v, t, ut);
        this.mediaPosition = mediaPosition;
        this.realTime = realTime;
        this.contentLen = contentLen;
        this.lessonType = lessonType;
        this.bookType = bookType;
        this.classroomId = classroomId;
        this.tct = tct;

        this.targetCompanyId = targetCompanyId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.bookViewNo = bookViewNo;
        this.courseType = courseType;
        this.courseId = courseId;
        this.studyType = studyType;
        this.studyId = studyId;
        this.tid = tid;

        this.projectId = projectId;
        this.trainingId = trainingId;
        step1send = ts;
        this.mp = mp;
    }

    public boolean isStep1Sent() {
        return step1send == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // LessonStudyRecord, which keeps equals symmetric.
        if (o == null || LessonStudyRecord.class != o.getClass()) return false;
        LessonStudyRecord that = (LessonStudyRecord) o;
        // True only when all ten values match; Objects.equals treats two nulls as equal, so
        // records whose fields are null in the same places still compare equal.
        return !(!Objects.equals(targetCompanyId, that.targetCompanyId) ||!Objects.equals(targetType, that.targetType) ||
                !Objects.equals(targetId, that.targetId) ||!Objects.equals(bookViewNo, that.bookViewNo) ||
                !Objects.equals(courseType, that.courseType) || !Objects.equals(courseId, that.courseId) ||
                !Objects.equals(studyType, that.studyType) || !Objects.equals(studyId, that.studyId) ||
                !Objects.equals(actTime, that.actTime) || !Objects.equals(tid, that.tid));
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal records land in the same bucket as
        // HashMap and HashSet require.
        return Objects.hash(targetCompanyId, targetType, targetId, bookViewNo, courseType, courseId, studyType, studyId, tid, actTime);
    }

    @Override
    public String toString() {
        // realTime and actTime are each printed raw and then as a date, treating them as seconds:
        // a realTime of 60 becomes new Date(60000), one minute past the epoch, formatted by the
        // inherited dateFormat.
        return "StaLessonStudy{" +
                ", tt='" + targetType + '\'' +
                ", ti='" + targetId + '\'' +
                ", ct='" + courseType + '\'' +
                ", ci='" + courseId + '\'' +
                ", st='" + studyType + '\'' +
                ", sci='" + studyId + '\'' +
                ", tid='" + tid + '\'' +
                ", tct=" + tct +
                ", projectId=" + projectId +
                ", trainingId=" + trainingId +
                ", classroomId=" + classroomId +
                ", mediaPosition=" + mediaPosition + ", realTime=" + realTime +
                ", realTime=" + dateFormat.format(new Date(realTime * 1000L)) +
                ", actTime=" + actTime +
                ", actTime=" + dateFormat.format(new Date(actTime * 1000L)) +
                ", contentLen=" + contentLen + ", lessonType=" + lessonType + ", bookType=" + bookType +
                ", til='" + tilTag + '\'' +
                ", fat='" + fatTag + '\'' +
                ", lat='" + latTag + '\'' +
                ", stp=" + startTimePos +
                ", etp=" + endTimePos +
                ", sp=" + startPlayPos +
                ", ep=" + endPlayPos +
                '}';
    }
}
