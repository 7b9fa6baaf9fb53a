/*
 * A node in a course menu tree that adds course, lesson and display data to `BaseMenu`, and serves
 * as a multi-type list item whose view type is `nodeType`. Building a node with a lesson links
 * that lesson back to the node through `lesson.menu`. Equality and hashing use six identity
 * fields, so two separately built nodes for the same entry are equal. `nodeType` gives the node's
 * display role. `rawNodeType` gives its raw kind and is the value read by `isRawFolder`,
 * `isRawLesson` and `isLockedChapter`. Whether a node is visible depends on `showStatus` and, for
 * scheduled nodes, on server time.
 */
package app.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bravano.vvportal.BaseApplication;

import java.util.Objects;

import app.menu.BaseMenu;
import util.ListUtil;

public class CourseMenu extends BaseMenu implements MultiItemEntity {

    public int courseId;
    public String menuNodeName;
    public int nodeOrder;
    public int nodeType;
    public int lessonId;
    public int lessonNo;
    public Lesson lesson;
    public int rawNodeType;

    public boolean allChildLock;

    public int freeType;

    public boolean shouldShowTrial;

    public boolean folderNormalStyle;

    public String nodeCover;

    public int unitIndex;
    public int pageIndex;

    public double allLessonProgress = -1;

    public boolean mukeExpand = true;

    public int nameDisplay;

    public int showStatus;

    public long startTime;

    /**
     * This constructor leaves `rawNodeType` at 0, so both `isRawFolder` and `isRawLesson` return
     * false for the node.
     */
    public CourseMenu(int courseId, int menuId, int parentId, String menuNodeName, int level, int nodeOrder,
                      int nodeType, int lessonId, int lessonNo, Lesson lesson, String thumbUrl,
                      int nameDisplay, int showStatus, long startTime) {
        super(parentId, level, menuId);
        this.nodeCover = thumbUrl;
        this.lessonNo = lessonNo;
        this.courseId = courseId;
        this.menuNodeName = menuNodeName;
        this.nodeOrder = nodeOrder;
        this.nodeType = nodeType;
        this.lessonId = lessonId;
        this.lesson = lesson;
        this.nameDisplay = nameDisplay;
        this.showStatus = showStatus;
        this.startTime = startTime;
        // The back link lets `Lesson.usesNodeName` read this node's name. If one lesson object is
        // shared by several nodes, the node built last wins.
        if (lesson != null) {
            lesson.menu = this;
        }
    }

    public CourseMenu(int courseId, int menuId, int parentId, String menuNodeName, int level, int nodeOrder,
                      int nodeType, int lessonId, int lessonNo, Lesson lesson, boolean freeAccess,
                      int rawNodeType, String thumbUrl, int nameDisplay, int showStatus, long startTime) {
        super(parentId, level, menuId, freeAccess);
        this.rawNodeType = rawNodeType;
        this.nodeCover = thumbUrl;
        this.lessonNo = lessonNo;
        this.courseId = courseId;
        this.menuNodeName = menuNodeName;
        this.nodeOrder = nodeOrder;
        this.nodeType = nodeType;
        this.lessonId = lessonId;
        this.lesson = lesson;
        this.nameDisplay = nameDisplay;
        this.showStatus = showStatus;
        this.startTime = startTime;
        if (lesson != null) {
            lesson.menu = this;
        }
    }

    public CourseMenu(int courseId, int menuId, int parentId, String menuNodeName, int level, int nodeOrder,
                      int nodeType, int lessonId, int lessonNo, Lesson lesson, boolean freeAccess,
                      String thumbUrl, int nameDisplay, int showStatus, long startTime) {
        // Uses `nodeType` as the raw node type too, so the display role and the raw kind match.
        this(courseId, menuId, parentId, menuNodeName, level, nodeOrder, nodeType, lessonId, lessonNo,
                lesson, freeAccess, nodeType, thumbUrl, nameDisplay, showStatus, startTime);
    }

    // True when the first child of the given menu equals the other menu
    public static boolean isParentOf(CourseMenu menu, CourseMenu child) {
        if (menu == null || child == null)
            return false;

        // Only the first child is checked, and with `equals`. A different node object that matches
        // on the six identity fields therefore counts as well.
        if (ListUtil.isNotEmpty(menu.children)) {
            return menu.children.get(0).equals(child);
        }

        return false;
    }

    public boolean isNameDisplayOn() {
        return nameDisplay == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // An exact class check, so an instance of a subclass never equals a CourseMenu; this keeps
        // `equals` symmetric.
        if ((o == null) || (o.getClass() != CourseMenu.class))
            return false;

        CourseMenu courseMenu = (CourseMenu) o;
        if (this.courseId != courseMenu.courseId)
            return false;

        if (this.nodeOrder != courseMenu.nodeOrder)
            return false;

        if (this.nodeType != courseMenu.nodeType)
            return false;

        if (this.lessonId != courseMenu.lessonId)
            return false;

        if (this.lessonNo != courseMenu.lessonNo)
            return false;

        // The lesson, display flags, progress and cover do not affect equality. Any field added to
        // this comparison must also be added to `hashCode`.
        return Objects.equals(this.menuNodeName, courseMenu.menuNodeName);
    }

    public boolean isShowable() {
        if (showStatus == 1) {
            return true;
        }
        if (showStatus == 3) {
            // A scheduled node appears once server time reaches `startTime`, and the bound is
            // inclusive. With `startTime` 1000, a server time of 999 hides the node and 1000 shows
            // it.
            return !(BaseApplication.instance.timeManager.getServerRealTimeSecond() < startTime);
        }
        // Any status other than 1 or 3 hides the node.
        return false;
    }

    @Override
    public int getItemType() {
        return nodeType;
    }

    /**
     * True only for top-level unit nodes (type 2) whose lesson is embed, image or external.
     */
    public boolean hasPlayableLesson() {
        if (level != 0)
            return false;
        if (!isUnitNode())
            return false;
        if (lesson == null)
            return false;
        return lesson.isPlayable();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that `equals` compares, so equal nodes get equal hashes. A null
        // name adds 0, which is consistent with `Objects.equals` treating two nulls as equal.
        int result = this.courseId;
        result = 31 * result + (this.menuNodeName == null ? 0 : this.menuNodeName.hashCode());
        result = 31 * result + this.nodeOrder;
        result = 31 * result + this.nodeType;
        result = 31 * result + this.lessonId;
        result = 31 * result + this.lessonNo;
        return result;
    }

    public boolean isChapterNode() {
        return nodeType == 1;
    }

    public boolean isLockedChapter() {
        return isRawLesson() && isChapterNode();
    }

    public boolean isUnitNode() {
        return nodeType == 2;
    }

    public boolean isRawFolder() {
        return rawNodeType == 1;
    }

    public boolean isRawLesson() {
        return rawNodeType == 2;
    }

    @Override
    public String toString() {
        return "CourseMenu{" +
                "courseId=" + courseId +
                ", menuNodeName='" + menuNodeName + '\'' +
                ", nodeOrder=" + nodeOrder +
                ", nodeType=" + nodeType +
                ", rawNodeType=" + rawNodeType +
                ", lessonId=" + lessonId +
                ", lessonNo=" + lessonNo +
                ", lesson=" + lesson +
                ", allChildLock=" + allChildLock +
                ", freeType=" + freeType +
                ", shouldShowTrial=" + shouldShowTrial +
                ", folderNormalStyle=" + folderNormalStyle +
                ", nodeCover='" + nodeCover + '\'' +
                ", unitIndex=" + unitIndex +
                ", pageIndex=" + pageIndex +
                ", allLessonProgress=" + allLessonProgress +
                ", mukeExpand=" + mukeExpand +
                ", nameDisplay=" + nameDisplay +
                ", showStatus=" + showStatus +
                ", startTime=" + startTime +
                '}';
    }
}
