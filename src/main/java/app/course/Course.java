/*
 * Holds one course's metadata, its flat list of lessons and its tree of menu nodes, and indexes
 * the lessons by id and by key once, at construction. The two lookup maps are filled only from the
 * list passed to the constructor, so lessons added to or removed from `lessons` later are not
 * reflected in them. `reverseMenuOrder` rebuilds `menuNodes` in place so the top level and the
 * next two levels of the tree appear in reverse order.
 */
package app.course;

import app.book.model.BookExpand;
import app.book.model.PlayRule;
import app.menu.BaseMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Course implements Serializable {
    public int courseId;
    public int courseType;
    public String title;
    public String coverUrl;
    public String author;
    public long updateTime;
    public int trialLessonNo;
    public int fullLessonNo;
    public List<Lesson> lessons;
    public ArrayList<CourseMenu> menuNodes;
    public ArrayList<CourseMenu> allMenus;
    public long expireTime;
    public String bookName;
    public BookExpand bookInfo;
    public int currentLessonKey;
    public int currentIndex;
    public int versionCode;
    public PlayRule playRule;
    /**
     * Built only in the constructor. When two lessons share an id, the later one in the list
     * replaces the earlier; `lessonsByKey` behaves the same for duplicate keys.
     */
    public final HashMap<Integer, Lesson> lessonsById;
    public final HashMap<Integer, Lesson> lessonsByKey;

    public Course(int courseId, int courseType, String title, String coverUrl, String author, String bookName,
                  long updateTime, int trialLessonNo, int fullLessonNo, long expireTime, List<Lesson> lessons,
                  ArrayList<CourseMenu> menuNodes, int currentLessonKey, int currentIndex, BookExpand bookInfo, PlayRule playRule) {
        this.playRule = playRule;
        this.bookInfo = bookInfo;
        this.currentIndex = currentIndex;
        this.courseId = courseId;
        this.courseType = courseType;
        this.title = title;
        this.coverUrl = coverUrl;
        this.author = author;
        this.bookName = bookName;
        this.updateTime = updateTime;
        this.trialLessonNo = trialLessonNo;
        this.fullLessonNo = fullLessonNo;
        this.expireTime = expireTime;
        this.lessons = lessons;
        this.menuNodes = menuNodes;
        this.currentLessonKey = currentLessonKey;
        lessonsById = new HashMap<>();
        lessonsByKey = new HashMap<>();
        // A null lesson list leaves both maps empty instead of failing.
        if (lessons != null) {
            for (Lesson lesson : lessons) {
                lessonsById.put(lesson.lessonId, lesson);
                lessonsByKey.put(lesson.lessonKey, lesson);
            }
        }
    }

    public boolean isCompletedState() {
        // A course without a play rule never counts as completed.
        return playRule != null && playRule.type == 2;
    }

    /**
     * Keeps only the level-0 nodes that are chapters or whose lesson is of embed type, collapsing
     * each one. A level-0 node that is not a chapter must carry a lesson, because its lesson is
     * read here.
     */
    public void reverseMenuOrder() {
        List<CourseMenu> temp = new ArrayList<>();
        for (CourseMenu m : menuNodes) {
            if (m.level == 0) {
                if (m.isChapterNode() || m.lesson.isEmbedType()) {
                    m.setExpanded(false);
                    // Inserting at the front reverses the order of the kept nodes: A, B, C become
                    // C, B, A.
                    temp.add(0, m);
                }
            }
        }

        for (CourseMenu m : temp) {
            // Raw lesson nodes keep their children as they are. Other nodes have their children
            // reversed, and each non-raw-lesson child has its own children reversed; deeper levels
            // are left unchanged. Every child is cast to CourseMenu, so a child of any other type
            // would throw.
            if (!m.isRawLesson()) {
                Collections.reverse(m.children);
                for (BaseMenu child : m.children) {
                    CourseMenu t = (CourseMenu) child;
                    if (!t.isRawLesson()) {
                        Collections.reverse(t.children);
                    }
                }
            }
        }
        // `temp` is a separate list, so clearing `menuNodes` first is safe. Refilling the same
        // list object lets anyone holding a reference see the new order. Level-0 nodes that were
        // filtered out are dropped.
        menuNodes.clear();
        menuNodes.addAll(temp);
    }
}
