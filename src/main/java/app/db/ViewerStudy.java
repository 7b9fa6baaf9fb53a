/*
 * A Room entity for one study record kept by the viewer in table viewer_study. Each public field
 * maps to a column of the same name. The constructor fills every column except _id. ViewerStudyDao
 * inserts, lists and looks these rows up by tid.
 */
package app.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Study record of the viewer (table viewer_study): the lesson study record without the course and
 * study fields, keyed by _id.
 */
@Entity(tableName = "viewer_study")
public class ViewerStudy {
    /**
     * With autoGenerate, an _id left at 0 tells Room to let SQLite assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public String openAppId;
    public int userId;
    public int userType;
    public String oldVerName;
    public long actTime;
    public String targetCompanyId;
    public String targetType;
    public String targetId;
    public String bookViewNo;
    /**
     * The value ViewerStudyDao lists and uses to find the first and last record of a group.
     */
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
    public int step1send;
    public int mp;

    /**
     * Takes every column but _id. Room sets _id through its public field after constructing a row
     * it reads back.
     */
    public ViewerStudy(String openAppId, int userId, int userType, String oldVerName, long actTime,
                       String targetCompanyId, String targetType, String targetId, String bookViewNo, String tid,
                       int tct, int classroomId, int projectId, int trainingId, long mediaPosition, long realTime,
                       int contentLen, int lessonType, int bookType, int step1send, int mp) {
        this.openAppId = openAppId;
        this.userId = userId;
        this.userType = userType;
        this.oldVerName = oldVerName;
        this.actTime = actTime;
        this.targetCompanyId = targetCompanyId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.bookViewNo = bookViewNo;
        this.tid = tid;
        this.tct = tct;
        this.classroomId = classroomId;
        this.projectId = projectId;
        this.trainingId = trainingId;
        this.mediaPosition = mediaPosition;
        this.realTime = realTime;
        this.contentLen = contentLen;
        this.lessonType = lessonType;
        this.bookType = bookType;
        this.step1send = step1send;
        this.mp = mp;
    }
}
