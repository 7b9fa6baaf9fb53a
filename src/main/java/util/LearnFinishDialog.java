/*
 * A three-button dialog whose labels, message and visible buttons are set by chained setters and
 * applied to the views when it is shown. Clicks are forwarded to a DialogListener, and the dialog
 * never dismisses itself, so the listener has to. Setters only change fields, so changes made
 * after showing take effect on the next show().
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

public class LearnFinishDialog extends Dialog{
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    private String positiveText;
    private String negativeText;
    private String neutralText;
    private String messageText;

    /**
     * Has no effect when neutralOnly is true, since that mode hides the negative button
     * regardless.
     */
    private boolean hideNegative = false;
    /**
     * When true, only the neutral button is shown; when false, the neutral button is hidden.
     */
    private boolean neutralOnly = false;

    private String titleText;

    public LearnFinishDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public interface DialogListener{
        void onPositive();
        void onNegative();
        void onNeutral();
    }

    /**
     * Public, so it can be set directly instead of through setListener. A null listener makes
     * every button do nothing.
     */
    public DialogListener listener;

    public LearnFinishDialog setNeutralText(String neutralText) {
        this.neutralText = neutralText;
        return this;
    }

    public LearnFinishDialog setNeutralOnly(boolean neutralOnly) {
        this.neutralOnly = neutralOnly;
        return this;
    }

    public LearnFinishDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public LearnFinishDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public LearnFinishDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public LearnFinishDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public LearnFinishDialog setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wordsrember_learnfinish);
        setCanceledOnTouchOutside(false);
        // Views must be bound before refreshViews and bindClickListeners use them.
        bindViews();
        refreshViews();
        bindClickListeners();
    }

    private void bindViews() {
        negativeButton = (Button) findViewById(R.id.negtive);
        positiveButton = (Button) findViewById(R.id.positive);
        neutralButton = (Button) findViewById(R.id.comtive);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
    }

    private void refreshViews() {
        // The title is shown only when titleText is non-empty.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // An empty message leaves whatever text the layout or an earlier show put there.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }

        // Empty or null labels fall back to fixed default labels.
        positiveButton.setText(!TextUtils.isEmpty(positiveText) ? positiveText : "重置");
        negativeButton.setText(!TextUtils.isEmpty(negativeText) ? negativeText : "取消");
        neutralButton.setText(!TextUtils.isEmpty(neutralText) ? neutralText : "确定");
        if (hideNegative) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
        }

        // This branch runs after the hideNegative one, so it overrides that setting.
        if (neutralOnly) {
            neutralButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        }else {
            neutralButton.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNeutral();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // onCreate runs only on the first show, so refreshing here also applies setter changes
        // made before later shows.
        refreshViews();
    }
}
