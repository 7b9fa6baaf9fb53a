/*
 * Attaches the four action views of EntryFragment from the layout and routes their clicks to the
 * fragment's handlers, then reverses both on unbind. Each view is looked up by id, stored in the
 * fragment field and remembered here. It then gets a debouncing click listener that calls the
 * matching click method. unbind clears the fragment's fields, then uses the remembered views to
 * remove the listeners.
 */
package com.bravano.vvportal.exam.invigilate.start.entry;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EntryFragment_ViewBinding implements Unbinder {

    private EntryFragment target;

    /**
     * Kept so unbind can remove listeners after the fragment's fields have been nulled.
     */
    private View commentClickView;
    private View simulateClickView;
    private View actClickView;
    private View settingClickView;

    public EntryFragment_ViewBinding(final EntryFragment target, View source) {
        this.target = target;

        // A missing id fails here with an exception naming both the field and the handler method.
        View view = Utils.findRequiredView(source, R.id.exam_invigilate_entry_action_comment, "field 'commentView' and method 'onCommentBtnClick'");
        target.commentView = view;
        commentClickView = view;
        // Debounced, so a rapid double tap posts one CommentEvent rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCommentBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exam_invigilate_entry_action_simulate, "field 'simulateView' and method 'onsimulateBtnClick'");
        target.simulateView = view;
        simulateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onsimulateBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exam_invigilate_entry_action_act, "field 'actView' and method 'onActBtnClick'");
        target.actView = view;
        actClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onActBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_setting_privacy, "field 'settingButton' and method 'onSettingBtnClick'");
        // Only this view is cast, because settingButton is declared as an ImageButton while the
        // other three are plain View fields.
        target.settingButton = Utils.castView(view, R.id.btn_setting_privacy, "field 'settingButton'", ImageButton.class);
        settingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSettingBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        EntryFragment target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.commentView = null;
        target.simulateView = null;
        target.actView = null;
        target.settingButton = null;

        // Removing each listener drops its reference to the fragment, whose view fields are
        // already null at this point.
        commentClickView.setOnClickListener(null);
        commentClickView = null;
        simulateClickView.setOnClickListener(null);
        simulateClickView = null;
        actClickView.setOnClickListener(null);
        actClickView = null;
        settingClickView.setOnClickListener(null);
        settingClickView = null;
    }
}
