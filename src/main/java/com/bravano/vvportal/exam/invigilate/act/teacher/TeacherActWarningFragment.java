/*
 * Shows one of four result panels after a teacher scan, chosen by an integer state, and lets the
 * user retry the scan or go back. Callers use setState and setPanelText to store values;
 * setPanelText also writes the text if the views already exist. onViewCreated then pushes the
 * stored text into the views and runs updatePanel. updatePanel makes the matching panel visible,
 * sets which scan buttons accept clicks, and fades a cover view away. Button clicks either hand a
 * retry broadcast Intent to BroadcastHelper or ask the hosting activity to go back.
 */
package com.bravano.vvportal.exam.invigilate.act.teacher;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import app.fragments.BroadcastHelper;

import base.BaseFragment;

public class TeacherActWarningFragment extends BaseFragment {

    public static TeacherActWarningFragment newInstance() {
        return new TeacherActWarningFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_invigilate_teacher_act_warning, container, false);
        // Binding must happen before onViewCreated, which reads the bound text views. The returned
        // Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        // A clickable root consumes touches that land on empty areas of this layout, so they do
        // not reach views lying beneath the fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // After unbinding, every bound view field is null. Later calls to setPanelText or
        // updatePanel then end in their catch blocks instead of touching a destroyed layout.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Applies text that setPanelText stored before the view existed, then shows the panel for
        // the stored state. If setState was never called, the int default 0 selects the ok panel.
        okPanelNameView.setText(name);
        okPanelSessionView.setText(session);
        updatePanel();
    }

    @BindView(R.id.exam_invigilate_teacher_warning_ok_panel)
    View okPanel;
    @BindView(R.id.exam_invigilate_teacher_warning_ok_button)
    Button okBtn;
    @BindView(R.id.exam_invigilate_teacher_warning_ok_name)
    TextView okPanelNameView;
    @BindView(R.id.exam_invigilate_teacher_warning_ok_session)
    TextView okPanelSessionView;
    @BindView(R.id.exam_invigilate_teacher_warning_notopen_panel)
    View notOpenPanel;
    @BindView(R.id.exam_invigilate_teacher_warning_closed_panel)
    View closedPanel;
    @BindView(R.id.exam_invigilate_teacher_warning_unfind_panel)
    View unfindPanel;
    @BindView(R.id.exam_invigilate_teacher_warning_unfind_button)
    Button unfindBtn;
    @BindView(R.id.exam_invigilate_teacher_warning_cover_panel)
    View coverPanel;
    @BindView(R.id.exam_invigilate_teacher_warning_back)
    ImageButton backButton;

    /**
     * The empty defaults let onViewCreated set text even when setPanelText was never called.
     */
    private String name = "";
    private String session = "";
    /**
     * Panel selector read by updatePanel; the switch there gives the meaning of each value.
     */
    private int state;

    /**
     * Only stores the value. The visible panel changes on the next updatePanel call, which
     * onViewCreated makes but this method does not.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stores the text so onViewCreated can apply it later. If the view has not been created yet,
     * or was destroyed, the view fields are null; the resulting exception is caught and only the
     * stored values remain.
     */
    public void setPanelText(String name, String session) {
        this.name = name;
        this.session = session;
        try {
            okPanelNameView.setText(name);
            okPanelSessionView.setText(session);
        } catch (Exception e) {

        }
    }

    public void updatePanel() {
        try {
            // Resets the cover to fully opaque so every call restarts the fade from a covered
            // state, even after an earlier animation left it transparent.
            coverPanel.setAlpha(1f);
            // 0: ok, 1: not open, 2: closed, 3: not found; anything else hides all panels
            switch (state) {

                case 0:
                    okPanel.setVisibility(View.VISIBLE);
                    okBtn.setClickable(true);
                    notOpenPanel.setVisibility(View.INVISIBLE);
                    closedPanel.setVisibility(View.INVISIBLE);
                    unfindPanel.setVisibility(View.INVISIBLE);
                    unfindBtn.setClickable(false);
                    break;
                case 1:
                    okPanel.setVisibility(View.INVISIBLE);
                    okBtn.setClickable(true);
                    notOpenPanel.setVisibility(View.VISIBLE);
                    closedPanel.setVisibility(View.INVISIBLE);
                    unfindPanel.setVisibility(View.INVISIBLE);
                    unfindBtn.setClickable(false);
                    break;
                case 2:
                    okPanel.setVisibility(View.INVISIBLE);
                    okBtn.setClickable(false);
                    notOpenPanel.setVisibility(View.INVISIBLE);
                    closedPanel.setVisibility(View.VISIBLE);
                    unfindPanel.setVisibility(View.INVISIBLE);
                    unfindBtn.setClickable(false);
                    break;
                // Example: state 3 shows only the not-found panel and makes its button the only
                // one of the two scan buttons that accepts clicks.
                case 3:
                    okPanel.setVisibility(View.INVISIBLE);
                    okBtn.setClickable(false);
                    notOpenPanel.setVisibility(View.INVISIBLE);
                    closedPanel.setVisibility(View.INVISIBLE);
                    unfindPanel.setVisibility(View.VISIBLE);
                    unfindBtn.setClickable(true);
                    break;
                default:
                    okPanel.setVisibility(View.INVISIBLE);
                    okBtn.setClickable(false);
                    notOpenPanel.setVisibility(View.INVISIBLE);
                    closedPanel.setVisibility(View.INVISIBLE);
                    unfindPanel.setVisibility(View.INVISIBLE);
                    unfindBtn.setClickable(false);
                    break;
            }
            // fade out the cover to reveal the selected panel
            ObjectAnimator animator = ObjectAnimator.ofFloat(coverPanel, "alpha", 1f, 0f);
            animator.setDuration(500);
            animator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.exam_invigilate_teacher_warning_ok_button)
    public void onContinueScanBtnClick() {
        // Hands an Intent with this action string to BroadcastHelper. The receiver that listens
        // for this action performs the retry, so the string must match its filter.
        BroadcastHelper.sendBroadcast(new Intent("exam_invigilate_do_teacher_scan_retry"));
    }

    @OnClick(R.id.exam_invigilate_teacher_warning_back)
    public void onBackBtnClick() {
        // The null check skips the call when BaseFragment holds no activity reference.
        if (baseActivity != null) baseActivity.onBackPressed();
    }

    /**
     * Set in onCreateView and used once in onDestroyView, because calling unbind a second time on
     * a binding throws.
     */
    private Unbinder unbinder;
}
