package com.bravano.vvportal.course.datasource.local;

/**
 * The lesson categories of a course with their lock settings (table LessonCate).
 */
public interface LessonCateDao {
    /**
     * Returns null when no category matches.
     */
    LessonCate findCate(int courseId, int lessonCategoryId, int type, int groupId);
}
