/*
 * Fills the form from BaseApplication's stored baby information when there is one. On the save
 * button it builds a BabyInfo from the form and sends it. The outcome is always posted as a
 * ToggleResult: when the server answers, when the request fails, and when the birthday cannot be
 * parsed.
 */
package com.bravano.vvportal.baby;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import baby.BabyInfo;
import cn.touchv.aV2Goa2.R;
import model.ToggleResult;

/**
 * The child's information (tag FRAG_BABY_INFO): name, sex, birthday and blood type, saved through
 * ApiClient.saveBabyInfo; ResponseParser.loadUserState keeps the server's answer as the app's baby
 * information, and ToggleResult tells the personal page whether it went through.
 */
public class BabyInfoChangeFragment extends Fragment {

    public static BabyInfoChangeFragment newInstance() {
        return new BabyInfoChangeFragment();
    }

    /**
     * The birthday format, used both for showing and for parsing the field, for example
     * 2015-06-01.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private EditText nameEdit;
    private RadioGroup sexGroup;
    private EditText birthdayEdit;
    private EditText bloodTypeEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_info, container, false);
        PopupFragmentTitle title = view.findViewById(R.id.pft_baby_info);
        title.setTitle(R.string.baby_title);
        title.setPTFReturnCallback(() -> getParentFragmentManager().popBackStack());
        nameEdit = view.findViewById(R.id.baby_name);
        sexGroup = view.findViewById(R.id.baby_sex);
        birthdayEdit = view.findViewById(R.id.baby_birthday);
        bloodTypeEdit = view.findViewById(R.id.baby_blood_type);
        BabyInfo baby = BaseApplication.instance.babyInfo;
        if (baby != null) {
            nameEdit.setText(baby.babyName);
            // Sex 1 checks the boy button and 2 the girl button. Any other value clears the group.
            sexGroup.check(baby.babySex == 1 ? R.id.baby_boy : baby.babySex == 2 ? R.id.baby_girl : View.NO_ID);
            // An unborn child's birthday is left blank.
            birthdayEdit.setText(baby.isBorn() ? dateFormat.format(new Date(baby.babyBirthday)) : null);
            bloodTypeEdit.setText(baby.babyBloodType);
        }
        view.findViewById(R.id.baby_save).setOnClickListener(v -> save());
        return view;
    }

    /** The stored information with this page's fields. */
    @SuppressLint("CheckResult")
    private void save() {
        BabyInfo old = BaseApplication.instance.babyInfo;
        // Edits go to a clone, so the stored object stays unchanged until the server's answer
        // replaces it. With nothing stored, a blank one for the current user is started.
        BabyInfo baby = old != null ? (BabyInfo) old.clone()
                : new BabyInfo(BaseApplication.instance.getCurrentUser().id, 0, 0, 0, 0, 0, null, null, null, null);
        baby.babyName = nameEdit.getText().toString().trim();
        int checked = sexGroup.getCheckedRadioButtonId();
        // With no button checked, the earlier sex is kept.
        baby.babySex = checked == R.id.baby_boy ? 1 : checked == R.id.baby_girl ? 2 : baby.babySex;
        baby.babyBloodType = bloodTypeEdit.getText().toString().trim();
        String birthday = birthdayEdit.getText().toString().trim();
        try {
            // An empty birthday field keeps the earlier birthday. Text not in yyyy-MM-dd form
            // makes parse throw, which lands in the catch below, and nothing is sent.
            if (!TextUtils.isEmpty(birthday)) {
                baby.babyBirthday = dateFormat.parse(birthday).getTime();
            }
            // loadUserState returning 1 counts as success. Any other value, or an error from the
            // request, posts false.
            ApiClient.saveBabyInfo(baby).subscribe(
                    pair -> EventBus.getDefault().post(new ToggleResult(ResponseParser.loadUserState(pair.first, pair.second) == 1)),
                    throwable -> EventBus.getDefault().post(new ToggleResult(false)));
        } catch (Exception e) {
            Logger.d(e);
            EventBus.getDefault().post(new ToggleResult(false));
        }
    }
}
