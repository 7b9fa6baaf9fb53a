/*
 * Floating paint toolbar that turns taps into PaintListener calls and displays the paint state it
 * is given. The constructor inflates the layout, and onFinishInflate binds its views, pairs the
 * twelve ColorCircle views with PALETTE by index and hooks up the size SeekBar. Apart from marking
 * the colour it is tapped to, the board waits for setPPTPaint to set the mode buttons, size and
 * which of clean, undo and redo are enabled. Those buttons' selected flags then gate their click
 * handlers. Dragging the label reports new positions through onPositionChanged rather than moving
 * the view.
 */
package com.bravano.vvportal.course.ui.ppt.paint;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.course.PPTPaint;

import cn.touchv.aV2Goa2.R;

import com.ruffian.library.widget.RConstraintLayout;

import app.fragments.ActivityThemeHelper;

import com.ruffian.library.widget.helper.RBaseHelper;

public class PaintBoard extends ConstraintLayout {

    private PaintListener listener;
    /**
     * Index i shows PALETTE[i], so the array index, the palette index and the colour all line up.
     */
    private ColorCircle[] colorCircles;

    @BindDimen(R.dimen.paint_board_bg_radius)
    int bgRadius;
    @BindView(R.id.color_circle_1)
    ColorCircle colorCircle1;
    @BindView(R.id.color_circle_2)
    ColorCircle colorCircle2;
    @BindView(R.id.color_circle_3)
    ColorCircle colorCircle3;
    @BindView(R.id.color_circle_4)
    ColorCircle colorCircle4;
    @BindView(R.id.color_circle_5)
    ColorCircle colorCircle5;
    @BindView(R.id.color_circle_6)
    ColorCircle colorCircle6;
    @BindView(R.id.color_circle_7)
    ColorCircle colorCircle7;
    @BindView(R.id.color_circle_8)
    ColorCircle colorCircle8;
    @BindView(R.id.color_circle_9)
    ColorCircle colorCircle9;
    @BindView(R.id.color_circle_10)
    ColorCircle colorCircle10;
    @BindView(R.id.color_circle_11)
    ColorCircle colorCircle11;
    @BindView(R.id.color_circle_12)
    ColorCircle colorCircle12;
    @BindView(R.id.cl_paint_func)
    RConstraintLayout clPaintFunc;
    @BindView(R.id.cl_paint_paint)
    RConstraintLayout clPaintPaint;
    @BindView(R.id.btn_paint_action)
    ImageView btnPaintAction;
    @BindView(R.id.btn_eraser)
    ImageView btnEraser;
    @BindView(R.id.btn_eraser_bg)
    View btnEraserBg;
    @BindView(R.id.btn_paint)
    ImageView btnPaint;
    @BindView(R.id.btn_paint_bg)
    View btnPaintBg;
    @BindView(R.id.btn_clean)
    ImageView btnClean;
    @BindView(R.id.btn_clean_bg)
    View btnCleanBg;
    @BindView(R.id.btn_undo)
    ImageView btnUndo;
    @BindView(R.id.btn_undo_bg)
    View btnUndoBg;
    @BindView(R.id.btn_redo)
    ImageView btnRedo;
    @BindView(R.id.btn_redo_bg)
    View btnRedoBg;
    @BindView(R.id.sb)
    SeekBar sb;
    @BindView(R.id.btn_paint_label)
    View btnPaintLabel;

    /**
     * Where the finger was inside the board when a drag began, in board coordinates.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    private float dragDx;
    private float dragDy;

    /**
     * True only between a DOWN on btnPaintLabel and the UP or CANCEL that follows it.
     */
    private boolean dragging;

    public PaintBoard(Context context) {
        super(context);
        inflateLayout();
    }

    public PaintBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public PaintBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // The inflated views are attached to this board, but the @BindView fields stay null until
        // onFinishInflate binds them.
        inflate(getContext(), R.layout.layout_paint_board, this);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before setupColorCircles, because that method reads the bound views.
        ButterKnife.bind(this);

        setupColorCircles();
    }

    private void setupColorCircles() {
        colorCircles = new ColorCircle[]{
                colorCircle1, colorCircle2, colorCircle3, colorCircle4, colorCircle5,
                colorCircle6, colorCircle7, colorCircle8, colorCircle9, colorCircle10,
                colorCircle11, colorCircle12};

        for (int i = 0; i < colorCircles.length; i++) {
            // This needs PALETTE to have at least twelve entries. The loop in setPPTPaint needs it
            // to have no more than twelve, so both together expect exactly twelve.
            colorCircles[i].setData(PPTPaint.PALETTE[i]);
        }

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user are forwarded, so sb.setProgress in setPPTPaint
                // does not echo a size change back to the listener. percentToPx turns the percent
                // into the pixel size that is sent.
                if (fromUser) {
                    int px = PPTPaint.percentToPx(progress);
                    if (listener != null) {
                        listener.onStrokeSizeChanged(px);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Matches the corners and icon to the panel's starting visibility from the layout.
        updateActionButton();
    }

    private void setPaintMode(PPTPaint pptPaint) {
        // isModeOne marks the eraser: its button gets the enabled icon and selected background,
        // and the paint button gets the plain ones. The else branch does the reverse.
        if (pptPaint.isModeOne()) {
            btnEraser.setImageResource(R.mipmap.ic_paint_eraser_en);
            btnEraserBg.setSelected(true);
            btnPaint.setImageResource(R.mipmap.ic_paint_paint);
            btnPaintBg.setSelected(false);
        } else {
            btnEraser.setImageResource(R.mipmap.ic_paint_eraser);
            btnEraserBg.setSelected(false);
            btnPaint.setImageResource(R.mipmap.ic_paint_paint_en);
            btnPaintBg.setSelected(true);
        }
    }

    public void updateActionButton() {
        RBaseHelper shapeHelper = clPaintFunc.getHelper();

        if (clPaintPaint.getVisibility() == View.VISIBLE) {
            // When the panel is open, two corner radii are set to bgRadius and two to zero, and
            // the icon switches to collapse. When it is closed, all corners get bgRadius and the
            // icon switches to expand.
            shapeHelper.setCornerRadius(bgRadius, bgRadius, 0f, 0f);
            btnPaintAction.setImageResource(R.mipmap.ic_paint_col);
        } else {
            shapeHelper.setCornerRadius(bgRadius);
            btnPaintAction.setImageResource(R.mipmap.ic_paint_exp);
        }
    }

    public void setCallback(PaintListener listener) {
        this.listener = listener;
    }

    public void setPPTPaint(PPTPaint pptPaint) {

        // Each circle whose palette colour equals the paint colour is selected. If none match, all
        // are cleared.
        int color = pptPaint.getColor();

        for (int i = 0; i < PPTPaint.PALETTE.length; i++) {
            if (color == PPTPaint.PALETTE[i]) {
                colorCircles[i].setSelected(true);
            } else {
                colorCircles[i].setSelected(false);
            }
        }

        setPaintMode(pptPaint);

        // Converts the pixel size back to the SeekBar's percent scale, so the thumb shows the
        // current width.
        sb.setProgress(PPTPaint.pxToPercent(pptPaint.getSize()));

        // Clean shares undo's enabled state. The selected flags set here are what the click
        // handlers check.
        if (pptPaint.isCanUndo()) {
            btnClean.setImageResource(R.mipmap.ic_paint_clean_en);
            btnCleanBg.setSelected(true);

            btnUndo.setImageResource(R.mipmap.ic_paint_undo_en);
            btnUndoBg.setSelected(true);
        } else {
            btnClean.setImageResource(R.mipmap.ic_paint_clean);
            btnCleanBg.setSelected(false);

            btnUndo.setImageResource(R.mipmap.ic_paint_undo);
            btnUndoBg.setSelected(false);
        }

        if (pptPaint.isCanRedo()) {
            btnRedo.setImageResource(R.mipmap.ic_paint_redo_en);
            btnRedoBg.setSelected(true);
        } else {
            btnRedo.setImageResource(R.mipmap.ic_paint_redo);
            btnRedoBg.setSelected(false);
        }
    }

    public void showPaintPanel() {
        // Only opens the panel; a panel that is already open is left alone.
        if (clPaintPaint.getVisibility() == View.GONE) {
            clPaintPaint.setVisibility(View.VISIBLE);
            updateActionButton();
        }
    }

    public void updatePosition(int left, int top) {
    }

    @OnClick(R.id.btn_paint_action)
    public void onActionClick() {
        if (clPaintPaint.getVisibility() == View.VISIBLE) {
            clPaintPaint.setVisibility(View.GONE);
        } else {
            clPaintPaint.setVisibility(View.VISIBLE);
        }

        updateActionButton();
    }

    @OnClick(R.id.btn_paint_bg)
    public void onPaintClick() {
        // Tapping the mode already shown does nothing. 0 asks for drawing and 1 for the eraser.
        // The highlight changes only when setPPTPaint is called again.
        if (!btnPaintBg.isSelected()) {
            if (listener != null) {
                listener.onModeChanged(0);
            }
        }
    }

    @OnClick(R.id.btn_eraser_bg)
    public void onEraserClick() {
        if (!btnEraserBg.isSelected()) {
            if (listener != null) {
                listener.onModeChanged(1);
            }
        }
    }

    @OnClick(R.id.btn_clean_bg)
    public void onCleanClick(View view) {
        // view is the clicked background. Its selected flag, set in setPPTPaint, acts as the
        // enabled state, so a disabled button ignores taps.
        if (view.isSelected()) {
            if (listener != null) {
                listener.onClean();
            }
        }
    }

    @OnClick(R.id.btn_undo_bg)
    public void onUndoClick(View view) {
        if (view.isSelected()) {
            if (listener != null) {
                listener.onUndo();
            }
        }
    }

    @OnClick(R.id.btn_redo_bg)
    public void onRedoClick(View view) {
        if (view.isSelected()) {
            if (listener != null) {
                listener.onRedo();
            }
        }
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @OnClick({R.id.color_circle_1, R.id.color_circle_2, R.id.color_circle_3, R.id.color_circle_4, R.id.color_circle_5,
            R.id.color_circle_6, R.id.color_circle_7, R.id.color_circle_8, R.id.color_circle_9, R.id.color_circle_10,
            R.id.color_circle_11, R.id.color_circle_12})
    public void onColorCircleClick(ColorCircle colorCircle) {

        // The tapped circle is selected and reported once, and tapping it again while selected
        // sends nothing. Every other circle is deselected.
        for (int i = 0; i < colorCircles.length; i++) {
            ColorCircle circle = colorCircles[i];
            boolean selected = circle.isSelected();
            if (circle == colorCircle) {
                if (!selected) {
                    circle.setSelected(true);
                    if (listener != null) {
                        listener.onColorSelected(circle.getMainColor());
                    }
                }
            } else {
                if (selected) {
                    circle.setSelected(false);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Reports the board's current left and top in its parent after any size change.
        int left = getLeft();
        int top = getTop();

        if (listener != null) {
            listener.onPositionChanged(left, top);
        }
    }

    /**
     * Mode values follow onPaintClick and onEraserClick: 0 is paint, 1 is eraser. The size is in
     * pixels. Positions are left and top in the parent's coordinates.
     */
    public interface PaintListener {
        void onClose();

        void onModeChanged(int mode);

        void onStrokeSizeChanged(int size);

        void onColorSelected(int color);

        void onUndo();

        void onRedo();

        void onClean();

        void onPositionChanged(int left, int top);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        int top = getTop();
        getRight();
        int left = getLeft();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                // 只有按在拖动标签上时才开始拖动
                if (dragging = ActivityThemeHelper.isPointInView(btnPaintLabel, (int) event.getRawX(), (int) event.getRawY())) {
                    touchOffsetX = x;
                    touchOffsetY = y;
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                if (dragging) {
                    // The board is not moved here. The new left is the current left plus the
                    // finger's shift from where it grabbed the board: for example, left 100,
                    // grabbed at x 30 and finger now at x 50 gives 100 + 20 = 120. If the listener
                    // moves the board, getLeft grows and x shrinks by the same amount, so the
                    // result stays steady.
                    dragDx = x - touchOffsetX;
                    dragDy = y - touchOffsetY;

                    int newX = (int) (left + dragDx);
                    int newY = (int) (top + dragDy);

                    if (listener != null) {
                        listener.onPositionChanged(newX, newY);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                if (dragging) {
                    // Lifting or cancelling ends the drag and reports the board's position as it
                    // now stands.
                    dragging = false;

                    if (listener != null) {
                        listener.onPositionChanged(left, top);
                    }
                }

                break;
            }
        }
        // Every touch that reaches this handler is consumed, whether or not it is a drag, so it
        // does not pass to views below the board.
        return true;
    }
}
