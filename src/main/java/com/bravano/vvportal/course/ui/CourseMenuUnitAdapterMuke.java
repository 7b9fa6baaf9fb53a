/*
 * Renders a course menu as RecyclerView rows: rows of view type 1 are folders and all other types
 * are lessons, each drawn from a CourseMenu. On every bind, convert recomputes the menu's freeType
 * from the book, then derives shouldShowTrial and folderNormalStyle and stores them on the
 * CourseMenu itself before styling the row, so the bind methods read state written moments
 * earlier. Lesson rows compare their lessonId with the selector's materialId, which a pending
 * lesson id from BaseApplication can overwrite, and remember the matched row's adapter position so
 * refreshSelected can redraw it. Rows that are not showable stay in the list but are collapsed to
 * zero height.
 */
package com.bravano.vvportal.course.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravano.vvportal.BaseApplication;

import java.util.ArrayList;

import app.course.CourseMenu;
import common.AppContextHolder;
import app.entry.CoursePriceUtil;
import app.fragments.BookTextUtil;
import com.blankj.utilcode.util.SizeUtils;
import app.material.store.BookHelper;
import app.material.store.CourseMenuSelector;
import app.book.model.Book;

public class CourseMenuUnitAdapterMuke extends BaseMultiItemQuickAdapter<CourseMenu, BaseViewHolder> {
    /**
     * Source of the trial page and of the pricing inputs used to recompute freeType on each bind.
     */
    private final Book book;
    /**
     * Adapter position of the last lesson row whose lessonId matched the selector; it starts at 0,
     * so refreshSelected redraws row 0 until a match has been bound.
     */
    private int selectedPosition;

    /**
     * Folder title colours by depth: level 0 darkest, level 1 mid, deeper levels lightest;
     * colorSelected marks the current node or the selected lesson.
     */
    private final int colorDark = Color.parseColor("#333333");
    private final int colorMid = Color.parseColor("#555555");
    private final int colorLight = Color.parseColor("#666666");
    private final int colorSelected = Color.parseColor("#2951a3");

    /**
     * May be null, which turns off both the selected-lesson highlight and the pending-lesson
     * override.
     */
    private CourseMenuSelector selector;

    public CourseMenuUnitAdapterMuke(ArrayList<CourseMenu> data, Book book, CourseMenuSelector selector) {
        super(data);
        this.book = book;
        this.selector = selector;
        // These view type numbers must match what CourseMenu reports as its item type; convert
        // treats 1 as a folder and any other value as a lesson.
        addItemType(1, R.layout.holder_course_menu_unit_muke_folder);
        addItemType(2, R.layout.holder_course_menu_unit_muke_lesson);
    }

    private void bindFolder(BaseViewHolder helper, CourseMenu menu) {
        // Rows are recycled, so a shown folder must restore VISIBLE and WRAP_CONTENT that an
        // earlier hidden binding may have replaced with zero height.
        if (menu.isNameDisplayOn() && menu.isShowable()) {
            helper.itemView.setVisibility(View.VISIBLE);
            helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            helper.itemView.getLayoutParams().height = 0;
            return;
        }

        TextView tvName = helper.getView(R.id.tv_course_menu_muke_folder);
        ImageView ic = helper.getView(R.id.iv_course_menu_muke_folder);
        Space bot = helper.getView(R.id.space_course_menu_muke_folder_bot);
        Space top = helper.getView(R.id.space_course_menu_muke_folder_top);
        View bg = helper.getView(R.id.bg_course_menu_muke_folder);

        BookTextUtil.setText(tvName, menu.menuNodeName);
        // The current-node highlight is checked first and wins over the level-based colour and
        // size.
        if (BaseApplication.instance.hasCurrentNode && BaseApplication.instance.currentNodeId == menu.nodeId) {
            tvName.setTextColor(colorSelected);
        } else if (menu.level == 0) {
            tvName.setTextColor(colorDark);
            tvName.setTextSize(17);
        } else if (menu.level == 1) {
            tvName.setTextColor(colorMid);
            tvName.setTextSize(15);
        } else {
            tvName.setTextColor(colorLight);
            tvName.setTextSize(15);
        }

        if (menu.isRawFolder()) {
            bot.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            bg.setVisibility(View.GONE);

            // Only top-level raw folders show the expand arrow, and it points up while the folder
            // is expanded.
            if (menu.level == 0) {
                ic.setVisibility(View.VISIBLE);
                ic.setImageResource(menu.expanded ? R.mipmap.ic_course_menu_muke_arrow_up : R.mipmap.ic_course_menu_muke_arrow_down);
            } else {
                ic.setVisibility(View.GONE);
            }

            // Top-level raw folders get large spacing above and below the title; nested ones get
            // small spacing.
            if (menu.level == 0) {
                bot.getLayoutParams().height = AppContextHolder.largeSpace;
                top.getLayoutParams().height = AppContextHolder.largeSpace;
            } else {
                bot.getLayoutParams().height = AppContextHolder.smallSpace;
                top.getLayoutParams().height = AppContextHolder.smallSpace;
            }

            tvName.setPadding(0, 0, 0, 0);
        } else {
            ic.setVisibility(View.GONE);
            bg.setVisibility(View.VISIBLE);

            int space = AppContextHolder.smallSpace;
            tvName.setPadding(space, space, space, space);

            int level = menu.level;
            bot.setVisibility(View.GONE);
            if (level == 0) {
                top.setVisibility(View.VISIBLE);
                top.getLayoutParams().height = space;
            } else top.setVisibility(View.GONE);
        }
    }

    private void updateFolderState(CourseMenu menu) {
        // Example: freeType 1 with allChildLock false gives shouldShowTrial true and normal style;
        // with allChildLock true both are false; freeType 0 gives normal style whatever the trial
        // flag.
        if (menu.freeType == 2 || menu.freeType == 1) {
            menu.shouldShowTrial = !menu.allChildLock;
        } else {
            menu.shouldShowTrial = false;
        }

        if (menu.freeType == 0 || menu.shouldShowTrial) {
            menu.folderNormalStyle = true;
        } else {
            menu.folderNormalStyle = false;
        }
    }

    private void bindLesson(BaseViewHolder helper, CourseMenu menu) {
        // The cast holds because RecyclerView item layout params extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        if (menu.isShowable()) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (menu.parent instanceof CourseMenu) {
                CourseMenu parent = (CourseMenu) menu.parent;
                // A 10dp top gap is added when the parent is a locked chapter whose own header row
                // is hidden and CourseMenu.isParentOf holds, so the lesson is not pressed against
                // the row above.
                if (parent.isLockedChapter() && (!parent.isNameDisplayOn() || !parent.isShowable()) && CourseMenu.isParentOf(parent, menu))
                    lp.setMargins(0, SizeUtils.dp2px(10), 0, 0);
                else lp.setMargins(0, 0, 0, 0);
            }
        } else {
            // Hidden lessons are collapsed to zero height and zero margins rather than removed
            // from the adapter.
            lp.height = 0;
            lp.setMargins(0, 0, 0, 0);
            return;
        }

        if (menu.lesson != null) {
            // Captured so bindLessonName can record this row as the selected one.
            final int pos = helper.getAdapterPosition();

            TextView title = helper.getView(R.id.tv_course_menu_muke_lesson_name);
            View root = helper.getView(R.id.root_course_menu_muke_lesson);
            TextView progress = helper.getView(R.id.tv_course_menu_muke_lesson_progress);
            ImageView ic = helper.getView(R.id.ic_course_menu_muke_lesson_lock);
            ImageView icLabel = helper.getView(R.id.ic_course_menu_muke_lesson_label);

            // The lock icon shows whenever the lesson is neither in a free (freeType 0) book nor
            // within the trial range.
            if (menu.folderNormalStyle) {
                ic.setVisibility(View.GONE);
            } else {
                ic.setVisibility(View.VISIBLE);
            }

            bindLessonIcon(menu, icLabel);
            bindLessonProgress(menu, progress);
            bindLessonName(menu, pos, title, progress);

            // Only a top-level lesson sitting at level 0 gets extra top padding.
            if (menu.level == 0 && menu.lesson.isTopLevel()) {
                root.setPadding(AppContextHolder.largeSpace, AppContextHolder.smallSpace, AppContextHolder.largeSpace, 0);
            } else {
                root.setPadding(AppContextHolder.largeSpace, 0, AppContextHolder.largeSpace, 0);
            }
        }
    }

    private void bindLessonIcon(CourseMenu menu, ImageView ivIcon) {
        int ic;
        switch (menu.lesson.lessonType) {
            case 2:
                //音频
                ic = R.mipmap.ic_course_menu_muke_audio;
                break;
            case 3:
                //视频
                ic = R.mipmap.ic_course_menu_muke_video;
                break;
            case 12:
                //图文
                ic = R.mipmap.ic_course_menu_muke_news;
                break;
            case 21:
                ic = R.mipmap.ic_course_menu_muke_ppt;
                break;
            case 24:
                ic = R.mipmap.ic_course_menu_muke_epub;
                break;
            // Three type values share the exam icon; any type not listed falls back to the book
            // icon.
            case 16:
            case 17:
            case 9999:
                //考试
                ic = R.mipmap.ic_course_menu_muke_exam;
                break;
            default:
                //书
                ic = R.mipmap.ic_course_menu_muke_book;
                break;
        }
        ivIcon.setImageResource(ic);
    }

    private void bindLessonProgress(CourseMenu menu, TextView tvProgress) {
        // A lesson with no play record is treated as status 0.
        BookHelper.setFinishStatus(tvProgress, menu.lesson.playRecord != null ? menu.lesson.playRecord.getStatus() : 0);
    }

    private void bindLessonName(CourseMenu menu, int pos, TextView s_name, TextView progress) {
        String name;
        // Both branches set the same node name; the first also highlights it when this lesson's
        // node is the application's current node.
        if (menu.lesson.usesNodeName()) {
            if (BaseApplication.instance.hasCurrentNode && menu.nodeId == BaseApplication.instance.currentNodeId) {
                name = menu.menuNodeName;
                BookTextUtil.setText(s_name, name);
                s_name.setTextColor(colorSelected);
            } else {
                name = menu.menuNodeName;
                BookTextUtil.setText(s_name, name);
            }
        } else {
            name = menu.lesson.lessonName;
            BookTextUtil.setText(s_name, name);
        }

        // a pending lesson id from the application replaces the selected one
        if (BaseApplication.instance.pendingLessonId != -1 && selector != null) {
            // This overwrites selector.materialId on every bind for as long as pendingLessonId is not -1,
            // so the pending id wins over any selection made through the selector.
            selector.materialId = BaseApplication.instance.pendingLessonId;
        }
        // A selector match highlights the name and records this row as the selected position.
        if (selector != null && menu.lesson.lessonId == selector.materialId) {
            s_name.setTextColor(colorSelected);
            selectedPosition = pos;
        } else {
            if (BaseApplication.instance.hasCurrentNode && menu.nodeId == BaseApplication.instance.currentNodeId) {
                // Returning here keeps the current-node highlight set above instead of replacing
                // it with the play-status colour.
                return;
            }
            BookHelper.setNameColor(s_name, menu.lesson.playRecord != null ? menu.lesson.playRecord.getStatus() : 0);
        }

    }

    private void updateLessonState(CourseMenu menu) {
        if (menu.freeType == 2 || menu.freeType == 1) {
            // For free types 1 and 2, a lesson counts as trial when its place in the course (its
            // key, the order number) is no greater than the book's trialPage; for example, with
            // trialPage 5, lesson 5 is trial and lesson 6 is not.
            menu.shouldShowTrial = menu.lesson.lessonKey <= book.trialPage;
        } else {
            menu.shouldShowTrial = false;
        }

        // Same rule as for folders: free books (freeType 0) and trial lessons use the normal style
        // and hide the lock icon.
        if (menu.freeType == 0 || menu.shouldShowTrial) {
            menu.folderNormalStyle = true;
        } else {
            menu.folderNormalStyle = false;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseMenu menu) {
        int type = helper.getItemViewType();
        // Recomputed on every bind so a change in the book's purchase state shows up on the next
        // redraw.
        menu.freeType = CoursePriceUtil.getFreeType(book, book.chargeType, book.getPurchaseState());
        if (type == 1) {
            updateFolderState(menu);
            bindFolder(helper, menu);
        } else {
            updateLessonState(menu);
            bindLesson(helper, menu);
        }
    }

    public void refreshSelected() {
        // Redraws only the stored row; a row that newly matches the selector is highlighted only
        // once it is bound again.
        notifyItemChanged(selectedPosition);
    }

    public void setSelector(CourseMenuSelector selector) {
        // Takes effect for rows bound after this call; rows already on screen keep their old
        // highlight until rebound.
        this.selector = selector;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
