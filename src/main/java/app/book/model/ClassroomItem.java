/*
 * Room entity for a class the user joined, one row per class in classroom_data, holding the class
 * period and teacher data as columns. Room builds rows through the constructor, which takes every
 * column. courses is not stored and stays null until the caller attaches the class's
 * classroom_book rows. isDisabled is the only logic: it uses the stored end time to tell whether
 * the period is over.
 */
package app.book.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A class (group) the user joined, table classroom_data; its courses are kept in classroom_book.
 */
@Entity(tableName = "classroom_data")
public class ClassroomItem {
    @PrimaryKey
    @ColumnInfo(name = "groupId") public int id;
    @ColumnInfo(name = "groupName") public String name;
    @ColumnInfo(name = "groupComment") public String groupComment;
    @ColumnInfo(name = "groupPeriodStatus") public int groupPeriodStatus;
    @ColumnInfo(name = "groupPeriodDay") public int groupPeriodDay;
    @ColumnInfo(name = "groupPeriodStart") public long groupPeriodStart;
    // Seconds.
    @ColumnInfo(name = "groupPeriodEnd") public long groupPeriodEnd;
    @ColumnInfo(name = "gradeUserCnt") public int gradeUserCnt;
    @ColumnInfo(name = "teacherName") public String teacherName;
    @ColumnInfo(name = "joinTime") public long joinTime;
    @Ignore public List<ClassroomCourseItem> courses;

    public ClassroomItem(int id, String name, String groupComment, int groupPeriodStatus, int groupPeriodDay,
                         long groupPeriodStart, long groupPeriodEnd, int gradeUserCnt, String teacherName,
                         long joinTime) {
        this.id = id;
        this.name = name;
        this.groupComment = groupComment;
        this.groupPeriodStatus = groupPeriodStatus;
        this.groupPeriodDay = groupPeriodDay;
        this.groupPeriodStart = groupPeriodStart;
        this.groupPeriodEnd = groupPeriodEnd;
        this.gradeUserCnt = gradeUserCnt;
        this.teacherName = teacherName;
        this.joinTime = joinTime;
    }

    /**
     * The class period has ended (the end time is in seconds).
     */
    public boolean isDisabled() {
        // The current time is cut to whole seconds by integer division before the strict
        // comparison, so the end second itself still counts as open. For example, with an end of
        // 1000, a time of 1000.9 s gives false and 1001 s gives true. The device clock is used,
        // not server time.
        return System.currentTimeMillis() / 1000 > groupPeriodEnd;
    }
}
