/*
 * Drives the card screen from state that BaseCourseActivity supplies (title, currentIndex,
 * courseId, course, currentCourse and viewModel) and from answers the view model posts on
 * EventBus. Whichever list loads, CourseCardVideo pages or CourseCardItem cards, setCards swaps it
 * in and showCard renders one position. showCard fills the page counter, mounts that page's
 * drawing board, and shows cached text or asks for it; showText receives the answer. Collect
 * requests and their results meet through the card index they carry. Paint changes set a drawn
 * flag that saveDrawings checks.
 */
package com.bravano.vvportal.course.ui.ppt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.course.datasource.local.PPTDrawingPath;
import com.bravano.vvportal.course.ui.ppt.paint.DrawingBoard;
import com.bravano.vvportal.course.ui.ppt.paint.PaintBoard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.book.model.BannerSection;
import app.book.model.Book;
import app.book.model.PayInfo;
import app.course.Lesson;
import app.course.browse.BaseCourseActivity;
import app.course.browse.CourseResourceUtil;
import app.course.CourseCardVideo;
import app.course.CourseCardItem;
import app.course.PPTPaint;
import app.log.Logger;
import app.ppt.model.DrawingHolder;
import app.ppt.model.Label;
import app.ppt.model.PageList;
import app.ppt.model.PageState;
import app.ppt.model.DelCollectEvent;
import cn.touchv.aV2Goa2.R;
import event.CourseErrorEvent;
import event.PageAudio;

/**
 * The course player of a lesson: the view model of BaseCourseActivity finds the lesson's card
 * group, downloads and imports its cards (PPT pages when started to play, flash cards otherwise);
 * this screen shows one card at a time as the view model reads it, moves to the previous and
 * next card, and collects or uncollects the card shown (flash cards carry the collect). On a PPT
 * page whose functions allow painting, the pen opens the paint board: each page has its own
 * drawing board, whose strokes are saved through the view model when the board is closed or the
 * screen is left, and loaded again with the page.
 */
public class CoursePPTActivity extends BaseCourseActivity {
    /**
     * Holds whichever kind the view model last delivered; the elements are CourseCardVideo or
     * CourseCardItem, and the casts below rely on that.
     */
    private final List<Object> cards = new ArrayList<>();
    /**
     * Page text by card index; it is cleared whenever the card list changes, because the indices
     * then refer to other cards.
     */
    private final SparseArray<String> texts = new SparseArray<>();
    private TextView contentView;
    private TextView pageView;
    private Button collectButton;
    /**
     * One board per card index, created on first use and kept for the life of the screen, so
     * strokes survive moving between pages.
     */
    private final SparseArray<DrawingBoard> drawingBoards = new SparseArray<>();
    /**
     * The board of the page shown, or null on a page without painting; the paint board is visible
     * only while this is non-null.
     */
    private DrawingBoard drawingBoard;
    private ViewGroup paintLayer;
    private PaintBoard paintBoard;
    private View penView;
    /**
     * Set by any stroke, undo, redo or clean; saveDrawings writes only when it is set.
     */
    private boolean drawn;

    /**
     * Opens lesson of the course book. A video lesson (lesson_type 3, whose files ResponseParser
     * reads as a video's) is played: its PPT pages, the view model's video items; other lessons
     * open their flash cards.
     */
    public static void start(Context context, Book book, Lesson lesson) {
        Intent intent = new Intent(context, CoursePPTActivity.class);
        intent.putExtra("a1", lesson.lessonName);
        intent.putExtra("a6", book.id);
        intent.putExtra("a7", lesson);
        // The company id is sent as a String, not an int.
        intent.putExtra("a9", String.valueOf(book.companyId));
        intent.putExtra("a11", book.companyIdentifier);
        intent.putExtra("a17", lesson.isPlainLesson());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_ppt);
        ((TextView) findViewById(R.id.tv_ppt_title)).setText(title);
        contentView = findViewById(R.id.tv_ppt_content);
        pageView = findViewById(R.id.tv_ppt_page);
        collectButton = findViewById(R.id.btn_ppt_collect);
        // showCard ignores targets out of range, so previous on the first card and next on the
        // last do nothing.
        findViewById(R.id.btn_ppt_previous).setOnClickListener(v -> showCard(currentIndex - 1));
        findViewById(R.id.btn_ppt_next).setOnClickListener(v -> showCard(currentIndex + 1));
        collectButton.setOnClickListener(v -> toggleCollect());
        setupPaint();
        EventBus.getDefault().register(this);
        // The sync starts only after registering, so the results it posts on EventBus are not
        // lost.
        viewModel.syncAsync(true);
    }

    @Override
    protected void onPause() {
        // Leaving the screen saves any unsaved strokes of the lesson.
        saveDrawings();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onClassroomsLoaded(List<CourseCardVideo> classrooms) {
        setCards(classrooms);
    }

    @Override
    protected void onCoursesLoaded(List<CourseCardItem> list) {
        setCards(list);
    }

    private void setCards(List<?> list) {
        cards.clear();
        texts.clear();
        // A null list leaves the screen empty.
        if (list != null) cards.addAll(list);
        // The current position is clamped into the new list: currentIndex 7 with 5 cards shows
        // card 4. An empty list gives showCard(0), which returns at once.
        showCard(Math.min(currentIndex, Math.max(cards.size() - 1, 0)));
    }

    /** Shows card index, asking the view model for its page text (and collect state) first. */
    private void showCard(int index) {
        // Both bounds are checked, so an empty list or a step past either end changes nothing.
        if (index < 0 || index >= cards.size()) return;
        currentIndex = index;
        // Shown one-based: index 2 of 10 cards reads 3 / 10.
        pageView.setText((index + 1) + " / " + cards.size());
        Object card = cards.get(index);
        showDrawingBoard(card);
        // Only flash cards can be collected; PPT pages disable the button.
        collectButton.setEnabled(card instanceof CourseCardItem);
        if (card instanceof CourseCardItem) {
            showCollect((CourseCardItem) card);
            // The button first shows the card's cached collect; onCheckFavStatus updates it if a
            // newer state arrives for this card.
            viewModel.loadItemState((CourseCardItem) card);
        }
        String text = texts.get(index);
        contentView.setText(text == null ? "" : Html.fromHtml(text));
        // Missing text is requested by index. showText, fed by onCardReady and onPageReady, caches
        // whatever arrives and shows it only if that index is still current.
        if (text == null) {
            if (card instanceof CourseCardItem) viewModel.loadItemAsync((CourseCardItem) card, index);
            else viewModel.loadPageAsync((CourseCardVideo) card, index, courseId, course.lessonId);
        }
    }

    private void showText(int index, String text) {
        // A null text is ignored, so the page stays blank and the next visit asks again.
        if (text == null) return;
        texts.put(index, text);
        if (index == currentIndex) contentView.setText(Html.fromHtml(text));
    }

    private void showCollect(CourseCardItem key) {
        collectButton.setText(key.collect != null ? R.string.course_ppt_collected : R.string.course_ppt_collect);
    }

    /** Collects the card shown, or uncollects it when it is collected. */
    private void toggleCollect() {
        // Does nothing when the card shown is not a flash card or the index is past the list.
        if (currentIndex >= cards.size() || !(cards.get(currentIndex) instanceof CourseCardItem)) return;
        CourseCardItem key = (CourseCardItem) cards.get(currentIndex);
        try {
            // A null collect means not yet collected; the collect request carries the card index
            // so its answer can find this card.
            if (key.collect == null) {
                CourseResourceUtil.fetchCourseCards(courseId, key, currentCourse,
                        BaseApplication.instance.getCurrentUser().id, currentIndex, true);
            } else {
                // Uncollects by the id of the stored collect.
                CourseResourceUtil.fetchCourseCard(key.collect.collectId, key.collect, currentIndex);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardReady(PageAudio event) {
        showText(event.index, event.frontText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReady(Label event) {
        showText(event.getId(), event.getText());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFavStatus(PageState event) {
        // Compared by identity, so a late state for a card no longer shown is dropped.
        if (currentIndex < cards.size() && cards.get(currentIndex) == event.getDrawing()) {
            showCollect(event.getDrawing());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveCollectEvent(PageList event) {
        // total is read as the card index here; an empty result, or an index past the list, is
        // reported as a failed collect.
        if (event.pages == null || event.pages.isEmpty() || event.total >= cards.size()) {
            Toast.makeText(this, R.string.course_ppt_collect_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        CourseCardItem key = (CourseCardItem) cards.get(event.total);
        // The first returned page becomes the card's collect, which marks it collected.
        key.collect = event.pages.get(0);
        if (event.total == currentIndex) showCollect(key);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelCollectEvent(DelCollectEvent event) {
        // value is the card index; a null key or an index past the list counts as a failure.
        if (event.key == null || event.value >= cards.size()) {
            Toast.makeText(this, R.string.course_ppt_collect_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        CourseCardItem key = (CourseCardItem) cards.get(event.value);
        // Clearing collect marks the card uncollected for the next toggle.
        key.collect = null;
        if (event.value == currentIndex) showCollect(key);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseError(CourseErrorEvent event) {
        Toast.makeText(this, R.string.course_ppt_load_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetry() {
        // Retry reruns the same sync as onCreate.
        viewModel.syncAsync(true);
    }

    @Override
    protected void onDialogDismissed(BannerSection section, PayInfo payInfo, boolean paySuccess) {
    }

    private void setupPaint() {
        paintLayer = findViewById(R.id.fl_ppt_paint);
        paintBoard = findViewById(R.id.paint_board);
        penView = findViewById(R.id.iv_ppt_paint);
        penView.setOnClickListener(v -> openPaintBoard());
        paintBoard.setCallback(new PaintBoard.PaintListener() {
            @Override
            public void onClose() {
                paintBoard.setVisibility(View.GONE);
                // The pen comes back only when the page shown has a board.
                penView.setVisibility(drawingBoard != null ? View.VISIBLE : View.GONE);
                if (drawingBoard != null) drawingBoard.setInPaintMode(false);
                // Closing the board is, with onPause, one of the two points where strokes are
                // saved.
                saveDrawings();
            }

            @Override
            public void onModeChanged(int mode) {
                // The paint board's choices go only to the view model; the boards themselves are
                // restyled in applyPaint, from the draw state it observes.
                viewModel.setDrawTool(mode);
            }

            @Override
            public void onStrokeSizeChanged(int size) {
                viewModel.setDrawAlpha(size);
            }

            @Override
            public void onColorSelected(int color) {
                viewModel.setDrawColor(color);
            }

            @Override
            public void onUndo() {
                // drawingBoard is non-null here, because the paint board is only visible while a
                // page board is mounted.
                drawingBoard.undo();
                drawn = true;
                updateDrawFlags();
            }

            @Override
            public void onRedo() {
                drawingBoard.redo();
                drawn = true;
                updateDrawFlags();
            }

            @Override
            public void onClean() {
                drawingBoard.clear();
                // Besides clearing the view, the page's stored drawing is removed from the view
                // model.
                viewModel.removeDrawing(currentIndex);
                drawn = true;
                updateDrawFlags();
            }

            @Override
            public void onPositionChanged(int left, int top) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) paintBoard.getLayoutParams();
                // Layout params are reassigned only when the margins change, so a move event that
                // leaves the board in place causes no relayout.
                if (params.leftMargin != left || params.topMargin != top) {
                    params.leftMargin = left;
                    params.topMargin = top;
                    paintBoard.setLayoutParams(params);
                }
            }
        });
        // Every change of draw state restyles the paint board and the page board that is mounted.
        viewModel.getDrawStateLive().observe(this, this::applyPaint);
    }

    /** Puts the page's drawing board under the paint board; the pen shows on pages that allow painting. */
    private void showDrawingBoard(Object card) {
        // The previous page's board is detached but kept in drawingBoards.
        if (drawingBoard != null) paintLayer.removeView(drawingBoard);
        // Only a CourseCardVideo with a non-zero paint value gets a board; flash cards and other
        // pages get none.
        drawingBoard = card instanceof CourseCardVideo && ((CourseCardVideo) card).paint != 0 ? drawingBoard(currentIndex) : null;
        boolean painting = paintBoard.getVisibility() == View.VISIBLE;
        if (drawingBoard != null) {
            // Index 0 places the page board beneath the layer's other children.
            paintLayer.addView(drawingBoard, 0);
            // If painting was under way, the new page's board enters paint mode too.
            drawingBoard.setInPaintMode(painting);
            applyPaint(viewModel.getDrawStateLive().getValue());
            // The undo and redo flags are refreshed only once a draw state exists.
            if (viewModel.getDrawStateLive().getValue() != null) updateDrawFlags();
        } else if (painting) {
            // Moving to a page without a board while painting closes the paint board.
            paintBoard.setVisibility(View.GONE);
        }
        penView.setVisibility(drawingBoard != null && !painting ? View.VISIBLE : View.GONE);
    }

    private DrawingBoard drawingBoard(int index) {
        DrawingBoard board = drawingBoards.get(index);
        // The callback below captures index, so strokes are always saved to the page the board was
        // made for, even after moving to another page.
        if (board == null) {
            board = new DrawingBoard(this);
            board.setCallback(new DrawingBoard.DrawingCallback() {
                @Override
                public void onPathFinished(List<PPTDrawingPath> drawingPaths) {
                    // Each finished path hands the board's path list to the view model under this
                    // page's index and marks the lesson as changed.
                    viewModel.restoreDrawing(drawingPaths, courseId, course.lessonId, index);
                    drawn = true;
                    updateDrawFlags();
                }

                @Override
                public void onRedoCleared() {
                    // The redo history was cleared, so only the flags need refreshing.
                    updateDrawFlags();
                }
            });
            drawingBoards.put(index, board);
        }
        return board;
    }

    private void openPaintBoard() {
        // Pages without a board never open the paint board, which keeps drawingBoard non-null for
        // its callbacks.
        if (drawingBoard == null) return;
        // The paint state starts as the default pen the first time the board opens.
        if (viewModel.getDrawStateLive().getValue() == null) viewModel.persistDrawStateAsync();
        paintBoard.setVisibility(View.VISIBLE);
        penView.setVisibility(View.GONE);
        drawingBoard.setInPaintMode(true);
    }

    private void applyPaint(PPTPaint paint) {
        // Ignored until the first draw state exists.
        if (paint == null) return;
        paintBoard.setPPTPaint(paint);
        // With no page board mounted, only the paint board follows the new state.
        if (drawingBoard != null) {
            drawingBoard.setPaintColor(paint.getColor());
            drawingBoard.setPaintSize(paint.getSize());
            drawingBoard.setMode(paint.getMode());
        }
    }

    private void updateDrawFlags() {
        // Needs a mounted page board; its callers reach it only when one is mounted.
        viewModel.setDrawFlags(drawingBoard.canUndo(), drawingBoard.canRedo());
    }

    /** Saves the lesson's drawings after a change; with none left, the lesson's stored ones go. */
    private void saveDrawings() {
        if (!drawn) return;
        // The flag is cleared before saving, so a later pause with no new strokes writes nothing.
        drawn = false;
        if (viewModel.hasDrawings()) viewModel.saveAllDrawings();
        else viewModel.clearAllDrawings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawingReady(DrawingHolder holder) {
        // A stored drawing may arrive for a page that is not shown yet; it is loaded into that
        // page's board, created if needed, and appears when the page is mounted.
        if (holder.getDrawing() != null) drawingBoard(holder.getIndex()).setDrawingData(holder.getDrawing());
    }
}
