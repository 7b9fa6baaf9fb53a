/*
 * Connects a PaintBoard to the views of its inflated layout in a single pass. The constructor
 * looks up each id under source, casts the view into the matching field of the target, and
 * attaches a click listener that calls back into the target; it also keeps its own reference to
 * every view that got a listener. It reads one dimension into the target last. unbind reverses
 * this by clearing the target's view fields and detaching every stored listener. The calls must
 * come in order: construct once the layout exists, then unbind exactly once, because a second
 * unbind throws.
 */
package com.bravano.vvportal.course.ui.ppt.paint;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ruffian.library.widget.RConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.touchv.aV2Goa2.R;

/**
 * Assigns the paint board's swatches, tool buttons, panels and size bar from layout_paint_board into
 * PaintBoard, routes the tool buttons, the colour panel toggle, close and the swatches to its click
 * methods, and reads the corner radius of its panels.
 */
public class PaintBoard_ViewBinding implements Unbinder {
    /**
     * The board being connected. The constructor sets it and unbind clears it, and unbind treats
     * null here as the sign that it has already run.
     */
    private PaintBoard target;
    /**
     * Holds the same view as target.colorCircle1 but is separate from the target. unbind nulls the
     * target's fields before it detaches listeners, so these private fields are the only way left
     * to reach the clickable views. Every view_ field below follows the same rule for its own
     * view.
     */
    private View view_color_circle_1;
    private View view_color_circle_2;
    private View view_color_circle_3;
    private View view_color_circle_4;
    private View view_color_circle_5;
    private View view_color_circle_6;
    private View view_color_circle_7;
    private View view_color_circle_8;
    private View view_color_circle_9;
    private View view_color_circle_10;
    private View view_color_circle_11;
    private View view_color_circle_12;
    private View view_btn_paint_action;
    private View view_btn_eraser_bg;
    private View view_btn_paint_bg;
    private View view_btn_clean_bg;
    private View view_btn_undo_bg;
    private View view_btn_redo_bg;
    /**
     * PaintBoard has no field for the close button, so this field is the only reference unbind can
     * use to remove its listener.
     */
    private View view_btn_close;

    /**
     * source must already contain every id listed here. findRequiredView and
     * findRequiredViewAsType fail at the first id that is missing or has the wrong type, and the
     * target is left with only the fields set before that point. The long description strings
     * serve only to build those failure messages.
     */
    public PaintBoard_ViewBinding(final PaintBoard target, View source) {
        this.target = target;

        View view;
        // All twelve swatches go through the same four steps: find the view, cast it into the
        // target's field, remember it for unbind, then attach a listener.
        view = Utils.findRequiredView(source, R.id.color_circle_1, "field 'colorCircle1' and method 'onColorCircleClick'");
        // castView checks that the view found is a ColorCircle, so a layout that uses another view
        // type for this id fails here at bind time rather than at the first click.
        target.colorCircle1 = Utils.castView(view, R.id.color_circle_1, "field 'colorCircle1'", ColorCircle.class);
        view_color_circle_1 = view;
        // DebouncingOnClickListener drops clicks that arrive before an earlier click has been
        // handled. A quick double tap on a swatch therefore reaches onColorCircleClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam passes the clicked view to onColorCircleClick as a ColorCircle, so one
                // handler serves all twelve swatches and tells them apart by the argument. The
                // cast always matches, because v is the view this listener was attached to, and
                // castView has already checked its type.
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_2, "field 'colorCircle2' and method 'onColorCircleClick'");
        target.colorCircle2 = Utils.castView(view, R.id.color_circle_2, "field 'colorCircle2'", ColorCircle.class);
        view_color_circle_2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_3, "field 'colorCircle3' and method 'onColorCircleClick'");
        target.colorCircle3 = Utils.castView(view, R.id.color_circle_3, "field 'colorCircle3'", ColorCircle.class);
        view_color_circle_3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_4, "field 'colorCircle4' and method 'onColorCircleClick'");
        target.colorCircle4 = Utils.castView(view, R.id.color_circle_4, "field 'colorCircle4'", ColorCircle.class);
        view_color_circle_4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_5, "field 'colorCircle5' and method 'onColorCircleClick'");
        target.colorCircle5 = Utils.castView(view, R.id.color_circle_5, "field 'colorCircle5'", ColorCircle.class);
        view_color_circle_5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_6, "field 'colorCircle6' and method 'onColorCircleClick'");
        target.colorCircle6 = Utils.castView(view, R.id.color_circle_6, "field 'colorCircle6'", ColorCircle.class);
        view_color_circle_6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_7, "field 'colorCircle7' and method 'onColorCircleClick'");
        target.colorCircle7 = Utils.castView(view, R.id.color_circle_7, "field 'colorCircle7'", ColorCircle.class);
        view_color_circle_7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_8, "field 'colorCircle8' and method 'onColorCircleClick'");
        target.colorCircle8 = Utils.castView(view, R.id.color_circle_8, "field 'colorCircle8'", ColorCircle.class);
        view_color_circle_8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_9, "field 'colorCircle9' and method 'onColorCircleClick'");
        target.colorCircle9 = Utils.castView(view, R.id.color_circle_9, "field 'colorCircle9'", ColorCircle.class);
        view_color_circle_9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_10, "field 'colorCircle10' and method 'onColorCircleClick'");
        target.colorCircle10 = Utils.castView(view, R.id.color_circle_10, "field 'colorCircle10'", ColorCircle.class);
        view_color_circle_10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_11, "field 'colorCircle11' and method 'onColorCircleClick'");
        target.colorCircle11 = Utils.castView(view, R.id.color_circle_11, "field 'colorCircle11'", ColorCircle.class);
        view_color_circle_11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.color_circle_12, "field 'colorCircle12' and method 'onColorCircleClick'");
        target.colorCircle12 = Utils.castView(view, R.id.color_circle_12, "field 'colorCircle12'", ColorCircle.class);
        view_color_circle_12 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorCircleClick(Utils.castParam(v, "doClick", 0, "onColorCircleClick", 0, ColorCircle.class));
            }
        });
        // The two panels get no listener, so each is found and cast in one call and is not
        // remembered for unbind.
        target.clPaintFunc = Utils.findRequiredViewAsType(source, R.id.cl_paint_func, "field 'clPaintFunc'", RConstraintLayout.class);
        target.clPaintPaint = Utils.findRequiredViewAsType(source, R.id.cl_paint_paint, "field 'clPaintPaint'", RConstraintLayout.class);
        // The action button calls onActionClick without passing the view, unlike the clean, undo
        // and redo handlers below, which receive v.
        view = Utils.findRequiredView(source, R.id.btn_paint_action, "field 'btnPaintAction' and method 'onActionClick'");
        target.btnPaintAction = Utils.castView(view, R.id.btn_paint_action, "field 'btnPaintAction'", ImageView.class);
        view_btn_paint_action = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick();
            }
        });
        // Each tool has two parts: an icon, such as btnEraser, that is only stored, and a
        // background view, such as btnEraserBg, that takes the click. Paint, clean, undo and redo
        // repeat this split.
        target.btnEraser = Utils.findRequiredViewAsType(source, R.id.btn_eraser, "field 'btnEraser'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_eraser_bg, "field 'btnEraserBg' and method 'onEraserClick'");
        // The background is cast only to View, so the layout may use any view type for this id.
        target.btnEraserBg = Utils.castView(view, R.id.btn_eraser_bg, "field 'btnEraserBg'", View.class);
        view_btn_eraser_bg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEraserClick();
            }
        });
        target.btnPaint = Utils.findRequiredViewAsType(source, R.id.btn_paint, "field 'btnPaint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_paint_bg, "field 'btnPaintBg' and method 'onPaintClick'");
        target.btnPaintBg = Utils.castView(view, R.id.btn_paint_bg, "field 'btnPaintBg'", View.class);
        view_btn_paint_bg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPaintClick();
            }
        });
        target.btnClean = Utils.findRequiredViewAsType(source, R.id.btn_clean, "field 'btnClean'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_clean_bg, "field 'btnCleanBg' and method 'onCleanClick'");
        target.btnCleanBg = Utils.castView(view, R.id.btn_clean_bg, "field 'btnCleanBg'", View.class);
        view_btn_clean_bg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onCleanClick receives the clicked background view itself, and so do onUndoClick
                // and onRedoClick below.
                target.onCleanClick(v);
            }
        });
        target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'btnUndo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_undo_bg, "field 'btnUndoBg' and method 'onUndoClick'");
        target.btnUndoBg = Utils.castView(view, R.id.btn_undo_bg, "field 'btnUndoBg'", View.class);
        view_btn_undo_bg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUndoClick(v);
            }
        });
        target.btnRedo = Utils.findRequiredViewAsType(source, R.id.btn_redo, "field 'btnRedo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_redo_bg, "field 'btnRedoBg' and method 'onRedoClick'");
        target.btnRedoBg = Utils.castView(view, R.id.btn_redo_bg, "field 'btnRedoBg'", View.class);
        view_btn_redo_bg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRedoClick(v);
            }
        });
        // No listener is attached here to the size bar or the paint label; both are only stored.
        target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SeekBar.class);
        target.btnPaintLabel = Utils.findRequiredViewAsType(source, R.id.btn_paint_label, "field 'btnPaintLabel'", View.class);
        // The description names only a method, which matches the fact that no PaintBoard field
        // receives the close view.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClick'");
        view_btn_close = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });

        // Read from the resources of source's context, in pixels. getDimensionPixelSize rounds to
        // a whole pixel count and returns at least 1 for any nonzero dimension.
        target.bgRadius = source.getContext().getResources().getDimensionPixelSize(R.dimen.paint_board_bg_radius);
    }

    @Override
    public void unbind() {
        // The board is copied to a local before the field is cleared. The rest of the method can
        // still reach the board even though this.target is already null.
        PaintBoard target = this.target;
        // On a second call target is null, so the method throws here. Without this check it would
        // go on to call setOnClickListener on view_ fields that the first call already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field the constructor filled, including icons, panels, sb and the
        // label, which never had listeners. bgRadius is a number and is left as it is.
        target.colorCircle1 = null;
        target.colorCircle2 = null;
        target.colorCircle3 = null;
        target.colorCircle4 = null;
        target.colorCircle5 = null;
        target.colorCircle6 = null;
        target.colorCircle7 = null;
        target.colorCircle8 = null;
        target.colorCircle9 = null;
        target.colorCircle10 = null;
        target.colorCircle11 = null;
        target.colorCircle12 = null;
        target.clPaintFunc = null;
        target.clPaintPaint = null;
        target.btnPaintAction = null;
        target.btnEraser = null;
        target.btnEraserBg = null;
        target.btnPaint = null;
        target.btnPaintBg = null;
        target.btnClean = null;
        target.btnCleanBg = null;
        target.btnUndo = null;
        target.btnUndoBg = null;
        target.btnRedo = null;
        target.btnRedoBg = null;
        target.sb = null;
        target.btnPaintLabel = null;

        // Listeners are removed through the remembered view_ fields, because the target's fields
        // were cleared above and the close button never had one. Each listener holds target, so
        // removing them stops a click from reaching a board that has been unbound.
        view_color_circle_1.setOnClickListener(null);
        view_color_circle_1 = null;
        view_color_circle_2.setOnClickListener(null);
        view_color_circle_2 = null;
        view_color_circle_3.setOnClickListener(null);
        view_color_circle_3 = null;
        view_color_circle_4.setOnClickListener(null);
        view_color_circle_4 = null;
        view_color_circle_5.setOnClickListener(null);
        view_color_circle_5 = null;
        view_color_circle_6.setOnClickListener(null);
        view_color_circle_6 = null;
        view_color_circle_7.setOnClickListener(null);
        view_color_circle_7 = null;
        view_color_circle_8.setOnClickListener(null);
        view_color_circle_8 = null;
        view_color_circle_9.setOnClickListener(null);
        view_color_circle_9 = null;
        view_color_circle_10.setOnClickListener(null);
        view_color_circle_10 = null;
        view_color_circle_11.setOnClickListener(null);
        view_color_circle_11 = null;
        view_color_circle_12.setOnClickListener(null);
        view_color_circle_12 = null;
        view_btn_paint_action.setOnClickListener(null);
        view_btn_paint_action = null;
        view_btn_eraser_bg.setOnClickListener(null);
        view_btn_eraser_bg = null;
        view_btn_paint_bg.setOnClickListener(null);
        view_btn_paint_bg = null;
        view_btn_clean_bg.setOnClickListener(null);
        view_btn_clean_bg = null;
        view_btn_undo_bg.setOnClickListener(null);
        view_btn_undo_bg = null;
        view_btn_redo_bg.setOnClickListener(null);
        view_btn_redo_bg = null;
        view_btn_close.setOnClickListener(null);
        view_btn_close = null;
    }
}
