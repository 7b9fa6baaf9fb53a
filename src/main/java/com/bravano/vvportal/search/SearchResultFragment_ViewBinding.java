/*
 * The constructor looks up each required view in the fragment's inflated layout and stores it in
 * the fragment's fields. For the seven scope buttons it also keeps the view in a field of its own
 * and gives it a debounced click listener that calls onScopeBtnClick with the tapped view. unbind
 * clears the fragment's fields, detaches those listeners and drops the kept views. Construct once
 * per view hierarchy; unbind may run at most once after that, and a second call throws.
 */
package com.bravano.vvportal.search;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.touchv.aV2Goa2.R;

/**
 * Binds SearchResultFragment's scope panel, its seven scope buttons (each tap goes to
 * onScopeBtnClick) and the scope select panel to their layout ids.
 */
public class SearchResultFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, so it also serves as the already-unbound flag.
     */
    private SearchResultFragment target;

    /**
     * Kept so unbind can detach the click listeners after the fragment's own fields have been
     * nulled.
     */
    private View scopeButton1View;
    private View scopeButton4View;
    private View scopeButton10View;
    private View scopeButton13View;
    private View scopeButton23View;
    private View scopeButton24View;
    private View scopeButton60View;

    public SearchResultFragment_ViewBinding(final SearchResultFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredViewAsType fails when the id is missing or the view has the
        // wrong type, and the quoted text names the field in that error.
        target.scopeBtnPanel = Utils.findRequiredViewAsType(source, R.id.cl_scope_button_panel, "field 'scopeBtnPanel'", ConstraintLayout.class);
        // The view is looked up once and used both as the fragment field and as the click target;
        // castView checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.scope_button_1, "field 'scopeBtn_1' and method 'onScopeBtnClick'");
        target.scopeBtn_1 = Utils.castView(view, R.id.scope_button_1, "field 'scopeBtn_1'", TextView.class);
        scopeButton1View = view;
        // DebouncingOnClickListener drops a second tap that arrives before the previous one is
        // done being handled, so a quick double tap calls onScopeBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // clickedView is the tapped button, the only thing that tells the seven otherwise
                // identical calls apart.
                target.onScopeBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.scope_button_4, "field 'scopeBtn_4' and method 'onScopeBtnClick'");
        target.scopeBtn_4 = Utils.castView(view, R.id.scope_button_4, "field 'scopeBtn_4'", TextView.class);
        scopeButton4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onScopeBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.scope_button_10, "field 'scopeBtn_10' and method 'onScopeBtnClick'");
        target.scopeBtn_10 = Utils.castView(view, R.id.scope_button_10, "field 'scopeBtn_10'", TextView.class);
        scopeButton10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onScopeBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.scope_button_13, "field 'scopeBtn_13' and method 'onScopeBtnClick'");
        target.scopeBtn_13 = Utils.castView(view, R.id.scope_button_13, "field 'scopeBtn_13'", TextView.class);
        scopeButton13View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onScopeBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.scope_button_23, "field 'scopeBtn_23' and method 'onScopeBtnClick'");
        target.scopeBtn_23 = Utils.castView(view, R.id.scope_button_23, "field 'scopeBtn_23'", TextView.class);
        scopeButton23View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onScopeBtnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.scope_button_24, "field 'scopeBtn_24' and method 'onScopeBtnClick'");
        target.scopeBtn_24 = Utils.castView(view, R.id.scope_button_24, "field 'scopeBtn_24'", TextView.class);
        scopeButton24View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onScopeBtnClick(clickedView);
            }
        });
        // The buttons follow their layout ids (1, 4, 10, 13, 23, 24, 60), not a running count.
        // Adding one takes a field here, a lookup with its listener, and matching clears in
        // unbind.
        view = Utils.findRequiredView(source, R.id.scope_button_60, "field 'scopeBtn_60' and method 'onScopeBtnClick'");
        target.scopeBtn_60 = Utils.castView(view, R.id.scope_button_60, "field 'scopeBtn_60'", TextView.class);
        scopeButton60View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onScopeBtnClick(clickedView);
            }
        });
        // Bound as a plain View, with no cast and no listener.
        target.scopeSelectPanel = Utils.findRequiredView(source, R.id.fl_scope_select_panel, "field 'scopeSelectPanel'");
    }

    @Override
    public void unbind() {
        SearchResultFragment target = this.target;
        // Stops a second unbind before it can reach view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the guard trips on a repeat call even if a later step
        // throws.
        this.target = null;

        // After these assignments, the fragment's fields hold no view from the old hierarchy.
        target.scopeBtnPanel = null;
        target.scopeBtn_1 = null;
        target.scopeBtn_4 = null;
        target.scopeBtn_10 = null;
        target.scopeBtn_13 = null;
        target.scopeBtn_23 = null;
        target.scopeBtn_24 = null;
        target.scopeBtn_60 = null;
        target.scopeSelectPanel = null;

        // Each anonymous listener holds the fragment through the captured target, so removing it
        // leaves the old views with no reference to the fragment.
        scopeButton1View.setOnClickListener(null);
        scopeButton1View = null;
        scopeButton4View.setOnClickListener(null);
        scopeButton4View = null;
        scopeButton10View.setOnClickListener(null);
        scopeButton10View = null;
        scopeButton13View.setOnClickListener(null);
        scopeButton13View = null;
        scopeButton23View.setOnClickListener(null);
        scopeButton23View = null;
        scopeButton24View.setOnClickListener(null);
        scopeButton24View = null;
        scopeButton60View.setOnClickListener(null);
        scopeButton60View = null;
    }
}
