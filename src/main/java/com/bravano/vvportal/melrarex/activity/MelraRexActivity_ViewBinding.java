/*
 * Wires a MelraRexActivity to views in an inflated layout. The constructor looks up each required
 * view by resource id, casts it into the matching activity field, and for nine views registers a
 * debouncing click listener that forwards to an activity handler. Those nine views are also kept
 * in this object so that unbind can later detach their listeners. unbind is meant to follow the
 * constructor once: it nulls the activity's view fields and removes the listeners, and a second
 * call throws.
 */
package com.bravano.vvportal.melrarex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

//region 类说明
/*
* 单词记忆界面
*/
//endregion
public class MelraRexActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects that the
     * bindings were already cleared.
     */
    private MelraRexActivity target;

    /**
     * These View fields exist only so unbind can remove the listeners; the activity's own typed
     * fields are cleared separately.
     */
    private View returnView;

    private View bookPicView;

    private View hasLearnView;

    private View notLearnView;

    private View toLearnView;

    private View toReviewView;

    private View wordsView;

    private View familyWordsView;
    private View searchView;

    public MelraRexActivity_ViewBinding(final MelraRexActivity activity, View view) {
        target = activity;
        // The description string only feeds the error message that Utils raises when the id is
        // absent or the view has another type, so it should name the field correctly.
        activity.tv_title = Utils.findRequiredViewAsType(view, R.id.wm_title , "field 'tv_title'",TextView.class);
        // Lookup and cast are split here so the untyped View can be kept in returnView and given a
        // listener; the description names both the field and the handler it serves.
        View view2 = Utils.findRequiredView(view,R.id.wm_return, "field 'bt_return' and method 'onReturnClick'");
        activity.bt_return = Utils.castView(view2,R.id.wm_return, "field 'bt_return'", Button.class);
        returnView = view2;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables, so a quick
        // double tap reaches onReturnClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onReturnClick();
            }
        });

        View view3 = Utils.findRequiredView(view,R.id.wm_book_pic, "field 'iv_book_pic' and method 'onBookClick'");
        activity.iv_book_pic = Utils.castView(view3, R.id.wm_book_pic, "field 'iv_book_pic'", ImageView.class);
        bookPicView  = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onBookClick();
            }
        });

        View view4 = Utils.findRequiredView(view,R.id.view_has_learn, "field 'cl_has_learn' and method 'onHasLearnClick'");
        activity.cl_has_learn = Utils.castView(view4, R.id.view_has_learn, "field 'cl_has_learn'", ConstraintLayout.class);
        hasLearnView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onHasLearnClick();
            }
        });

        View view5 = Utils.findRequiredView(view,R.id.view_not_learn, "field 'cl_not_learn' and method 'onNoLearnClick'");
        activity.cl_not_learn = Utils.castView(view5, R.id.view_not_learn, "field 'cl_not_learn'", ConstraintLayout.class);
        notLearnView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onNoLearnClick();
            }
        });

        View view6 = Utils.findRequiredView(view,R.id.wm_to_learn, "field 'cl_to_learn' and method 'onToLearnClick'");
        activity.cl_to_learn = Utils.castView(view6, R.id.wm_to_learn, "field 'cl_to_learn'", ConstraintLayout.class);
        toLearnView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onToLearnClick();
            }
        });

        View view7 = Utils.findRequiredView(view,R.id.wm_to_review, "field 'cl_to_review' and method 'onToReviewClick'");
        activity.cl_to_review = Utils.castView(view7, R.id.wm_to_review, "field 'cl_to_review'", ConstraintLayout.class);
        toReviewView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onToReviewClick();
            }
        });

        View view8 = Utils.findRequiredView(view,R.id.wm_words, "field 'iv_words' and method 'onWordsClick'");
        activity.iv_words = Utils.castView(view8, R.id.wm_words, "field 'iv_words'", ImageView.class);
        wordsView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onWordsClick();
            }
        });

        View view9 = Utils.findRequiredView(view,R.id.wm_family_words, "field 'iv_family_words' and method 'onFamilyWordsClick'");
        activity.iv_family_words = Utils.castView(view9, R.id.wm_family_words, "field 'iv_family_words'", ImageView.class);
        familyWordsView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onFamilyWordsClick();
            }
        });

        // These two counters are display-only: they get no listener, so no View reference is kept
        // for unbind.
        activity.hasLearnedNum = Utils.findRequiredViewAsType(view,R.id.tv_wm_has_learn_words , "field 'hasLearnedNum'",TextView.class);
        activity.notLearnedNum = Utils.findRequiredViewAsType(view , R.id.tv_wm_not_learn_words , "field 'notLearnedNum'",TextView.class);

        // The search view is never cast into an activity field; only its click handler is bound,
        // so unbind just detaches the listener.
        View view10 = Utils.findRequiredView(view,R.id.wm_et_search, "method 'onSearchClick'");
        searchView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copy target to a local before nulling it, so the activity fields can still be cleared
        // below.
        MelraRexActivity activity = target;
        if (activity == null) {
            // Guards against a second unbind, which would otherwise null fields already cleared
            // and fail on the nulled View references.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // After this point any activity code that reads these fields sees null, so it must not
        // touch views once unbind has run.
        activity.tv_title = null;
        activity.bt_return = null;
        activity.iv_book_pic = null;
        activity.cl_has_learn = null;
        activity.cl_not_learn = null;
        activity.cl_to_learn = null;
        activity.cl_to_review = null;
        activity.iv_words = null;
        activity.iv_family_words = null;
        activity.hasLearnedNum = null;
        activity.notLearnedNum = null;

        // Removing each listener stops late clicks from calling handlers on an activity whose
        // bindings are gone.
        returnView.setOnClickListener(null);
        returnView = null;

        bookPicView.setOnClickListener(null);
        bookPicView = null;

        hasLearnView.setOnClickListener(null);
        hasLearnView = null;

        notLearnView.setOnClickListener(null);
        notLearnView = null;

        toLearnView.setOnClickListener(null);
        toLearnView = null;

        toReviewView.setOnClickListener(null);
        toReviewView = null;

        wordsView.setOnClickListener(null);
        wordsView = null;

        familyWordsView.setOnClickListener(null);
        familyWordsView = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
