/*
 * Holds one lesson category entry that Gson fills from JSON through the serialized field names,
 * with read-only access after construction. Instances sort by three ids through compareTo.
 * Equality and hashing use seven of the eight fields, and isAvailable derives availability from
 * status and startTime against the current clock.
 */
package com.bravano.vvportal.course.datasource.local;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Ordered by course id, then group id, then lesson category id, compared in turn.
 */
public class LessonCate implements Comparable<LessonCate> {
    @SerializedName("course_id")
    private int courseId;

    @SerializedName("lesson_category_id")
    private int lessonCategoryId;

    @SerializedName("group_id")
    private int groupId;

    @SerializedName("status")
    private int status;

    @SerializedName("start_time")
    private long startTime;

    @SerializedName("type")
    private int type;

    @SerializedName("lock_type")
    private String lockType;

    @SerializedName("template_id")
    private int templateId;

    public LessonCate(int courseId, int lessonCategoryId, int groupId, int status, long startTime, int type, String lockType, int templateId) {
        this.courseId = courseId;
        this.lessonCategoryId = lessonCategoryId;
        this.groupId = groupId;
        this.status = status;
        this.startTime = startTime;
        this.type = type;
        this.lockType = lockType;
        this.templateId = templateId;
    }

    @Override
    public int compareTo(LessonCate lessonCate) {
        // The three fields are compared in turn; a later field only decides when the earlier ones
        // are equal.
        int result = Integer.compare(courseId, lessonCate.courseId);
        if (result != 0) return result;
        result = Integer.compare(groupId, lessonCate.groupId);
        if (result != 0) return result;
        return Integer.compare(lessonCategoryId, lessonCate.lessonCategoryId);
    }

    public int getCourseId() {
        return courseId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getLessonCategoryId() {
        return lessonCategoryId;
    }

    public String getLockType() {
        return lockType;
    }

    /**
     * Every field except lockType takes part, so two entries that differ only in lockType are
     * equal. compareTo looks only at the three ids, so it can return 0 for entries that are not
     * equal, such as the same ids with a different status. A TreeSet or TreeMap would treat those
     * entries as duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LessonCate that = (LessonCate) o;
        return courseId == that.courseId &&
                lessonCategoryId == that.lessonCategoryId &&
                groupId == that.groupId &&
                status == that.status &&
                startTime == that.startTime &&
                type == that.type &&
                templateId == that.templateId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTemplateId() {
        return templateId;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, also leaving out lockType, so equal entries
        // always get equal hash codes.
        return Objects.hash(courseId, lessonCategoryId, groupId, status, startTime, type, templateId);
    }

    public int getType() {
        return type;
    }

    // startTime is in seconds
    public boolean isAvailable() {
        // Status 3 is available at any time, and status 2 only while the current time is before
        // startTime. For example, with startTime 1000 the result is true at 999 seconds and false
        // from 1000 on. Any other status gives false.
        return status == 3 || (status == 2 && (System.currentTimeMillis() / 1000) < startTime);
    }
}
