/*
 * Edits the current user's profile in a form. On open, refreshData copies the fields of
 * BaseApplication's current user into the views. On save, each field whose trimmed text differs
 * from that user is sent as its own UserWorker.saveInfo request. A receiver registered for the
 * view's lifetime hears the result broadcasts, ignores those without this page's worker flag, then
 * shows a toast and, on success, tells the edit callback that the header and the picture should
 * refresh.
 */
package com.bravano.vvportal.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;

import app.book.model.User;
import app.bookdetail.UserWorker;
import app.fragments.BroadcastHelper;
import cn.touchv.aV2Goa2.R;
import ui.base.BaseFragment;

import ui.callback.RefreshCallback;

/**
 * The user's own information, for editing (tag FRAG_EDIT_INFO): picture, account, nickname, sex,
 * real name and student number. Each changed field is saved through UserWorker.saveInfo (its field
 * number as request code, as ApiParams.buildUserFieldObject reads it); the edit_info_success/fail
 * broadcast tells the outcome, and the host hears through SettingsCallback that the header or the
 * user's picture changed.
 */
public class SettingsFragment extends BaseFragment {

    /** What the edit page tells its host. */
    public interface SettingsCallback {
        void onHeaderChanged();

        void onUserLogoRefresh();
    }

    /**
     * Set by the host before a save completes; onSaveResult calls it without a null check.
     */
    private SettingsCallback editCallback;
    /**
     * Used by the title's return button, which hands going back to the host.
     */
    private RefreshCallback refreshCallback;
    private ImageView logoImage;
    private TextView accountText;
    private EditText nicknameEdit;
    private RadioGroup sexGroup;
    private EditText realNameEdit;
    private EditText studentNumberEdit;
    /**
     * Declared as a final field so the same instance is registered in onCreateView and
     * unregistered in onDestroyView.
     */
    private final BroadcastReceiver saveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSaveResult(intent);
        }
    };

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public void setEditCallback(SettingsCallback editCallback) {
        this.editCallback = editCallback;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /** Shows the user's information again. */
    public void refreshData() {
        User user = BaseApplication.instance.getCurrentUser();
        // nicknameEdit is null until onCreateView has run, so an early call, like one with no
        // logged-in user, leaves the views untouched.
        if (nicknameEdit == null || user == null) {
            return;
        }
        user.loadAvatar(this, logoImage, false);
        // The account falls back to the mobile number when the account is null or empty.
        accountText.setText(TextUtils.isEmpty(user.account) ? user.mobile : user.account);
        nicknameEdit.setText(user.nickName);
        // Sex 1 checks male and 2 female; any other value checks View.NO_ID, which clears the
        // group so neither is selected.
        sexGroup.check(user.sex == 1 ? R.id.edit_info_male : user.sex == 2 ? R.id.edit_info_female : View.NO_ID);
        realNameEdit.setText(user.realName);
        studentNumberEdit.setText(user.studentNumber);
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_info, container, false);
        PopupFragmentTitle title = view.findViewById(R.id.pft_edit_info);
        title.setTitle(R.string.edit_info_title);
        // Going back is left to the host through refreshCallback, set with setRefreshCallback.
        title.setPTFReturnCallback(() -> refreshCallback.onBackClick());
        logoImage = view.findViewById(R.id.edit_info_logo);
        accountText = view.findViewById(R.id.edit_info_account);
        nicknameEdit = view.findViewById(R.id.edit_info_nickname);
        sexGroup = view.findViewById(R.id.edit_info_sex);
        realNameEdit = view.findViewById(R.id.edit_info_real_name);
        studentNumberEdit = view.findViewById(R.id.edit_info_student_number);
        // The fields are filled only after the views are found, because refreshData stops on a
        // null nicknameEdit.
        view.findViewById(R.id.edit_info_save).setOnClickListener(v -> save());
        refreshData();
        IntentFilter filter = new IntentFilter("edit_info_success");
        filter.addAction("edit_info_fail");
        // Registration lasts for the view's lifetime: onDestroyView unregisters it, so a
        // re-created view registers again without doubling up.
        BroadcastHelper.register(saveReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        BroadcastHelper.unregister(saveReceiver);
        super.onDestroyView();
    }

    /** Saves each field that differs from the current user (3 nickname, 2 sex, 6 real name, 5 student number). */
    private void save() {
        User user = BaseApplication.instance.getCurrentUser();
        String nickname = nicknameEdit.getText().toString().trim();
        // The trimmed nickname is compared with the stored one; a null stored nickname always
        // differs, so any input, even empty, is saved.
        if (!nickname.equals(user.nickName)) {
            UserWorker.saveInfo(3, nickname);
        }
        int checked = sexGroup.getCheckedRadioButtonId();
        // With no button checked, getCheckedRadioButtonId returns -1, so sex keeps user.sex and no
        // request is sent; a stored 0 with male checked sends 1.
        int sex = checked == R.id.edit_info_male ? 1 : checked == R.id.edit_info_female ? 2 : user.sex;
        if (sex != user.sex) {
            UserWorker.saveInfo(2, sex);
        }
        String realName = realNameEdit.getText().toString().trim();
        // A null or empty stored real name counts as "", so an empty field then sends nothing,
        // while any non-empty text sends code 6.
        if (!realName.equals(TextUtils.isEmpty(user.realName) ? "" : user.realName)) {
            UserWorker.saveInfo(6, realName);
        }
        String studentNumber = studentNumberEdit.getText().toString().trim();
        // Student number uses the same null-as-empty rule as real name, sent with code 5 only when
        // the trimmed text differs.
        if (!studentNumber.equals(TextUtils.isEmpty(user.studentNumber) ? "" : user.studentNumber)) {
            UserWorker.saveInfo(5, studentNumber);
        }
    }

    /** Only the saves of this page (flag 50) are answered here. */
    private void onSaveResult(Intent intent) {
        // Broadcasts from other workers share these action names, so a missing or different
        // KEY_WORKER_FLAG value ends handling here.
        if (intent.getIntExtra("KEY_WORKER_FLAG", 0) != 50) {
            return;
        }
        // Success needs both the success action and an ApiResult in KEY_WORKER_DATA reporting
        // success; a fail action or an unsuccessful result both lead to the failure toast.
        if ("edit_info_success".equals(intent.getAction())
                && ((app.json.ApiResult) intent.getSerializableExtra("KEY_WORKER_DATA")).isSuccess()) {
            Toast.makeText(getContext(), R.string.edit_info_saved, Toast.LENGTH_SHORT).show();
            // One toast and both callbacks fire for each successful field save, so saving three
            // changed fields at once triggers them three times.
            editCallback.onHeaderChanged();
            editCallback.onUserLogoRefresh();
        } else {
            Toast.makeText(getContext(), R.string.edit_info_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
