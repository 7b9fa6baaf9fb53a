/*
 * Model of the signed-in account, built in one step from the parsed user object, with a few
 * helpers on top. isGuest and isPromoter read raw codes. isVip compares the VIP end with server
 * time in seconds, and getVipExpireText turns that end into a date line. loadAvatar draws the
 * avatar through Glide. Time units are mixed: birthday, updateTime and registerTime are
 * milliseconds, while the VIP times stay in seconds, so each helper converts as needed.
 */
package app.book.model;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bravano.vvportal.BaseApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The logged-in account, as the server's "user" object describes it (see ResponseParser.parseUser).
 * A user of type 2 is a guest: the app installs one when nobody is logged in.
 */
public class User {

    /** user_id */
    public int id;
    /** user_type; 2 is a guest */
    public int userType;
    /** user_sex */
    public int sex;
    /** user_birthday, in milliseconds */
    public long birthday;
    public double balance;
    /** user_identifier */
    public String identifier;
    /** user_login_token */
    public String loginToken;
    /** user_nickname */
    public String nickName;
    /** user_account; falls back to the mail, then the phone number */
    public String account;
    /** user_pn, the phone number */
    public String mobile;
    /** user_mail */
    public String mail;
    /** user_logo_url, the avatar */
    public String logoUrl;
    /** user_province_id */
    public int provinceId;
    public int state;
    /** the state before the last change; set by the callers that compare the two */
    public int lastState;
    /** when this copy was parsed, in milliseconds */
    public long updateTime;
    /** isCanvasser: 1 for a promoter */
    public int canvasser;
    /** user_student_number */
    public String studentNumber;
    public int vipType;
    /** vip_start_time, in seconds as the server sends it */
    public long vipStartTime;
    /** vip_end_time, in seconds as the server sends it */
    public long vipEndTime;
    /** user_real_name */
    public String realName;
    /** user_register_time, in milliseconds */
    public long registerTime;

    /**
     * lastState is not a parameter and stays 0 until a caller records the previous state.
     */
    public User(int id, int userType, int sex, long birthday, double balance, String identifier,
                String loginToken, String nickName, String account, String mobile, String mail,
                String logoUrl, int provinceId, int state, long updateTime, int canvasser,
                String studentNumber, int vipType, long vipStartTime, long vipEndTime,
                String realName, long registerTime) {
        this.id = id;
        this.userType = userType;
        this.sex = sex;
        this.birthday = birthday;
        this.balance = balance;
        this.identifier = identifier;
        this.loginToken = loginToken;
        this.nickName = nickName;
        this.account = account;
        this.mobile = mobile;
        this.mail = mail;
        this.logoUrl = logoUrl;
        this.provinceId = provinceId;
        this.state = state;
        this.updateTime = updateTime;
        this.canvasser = canvasser;
        this.studentNumber = studentNumber;
        this.vipType = vipType;
        this.vipStartTime = vipStartTime;
        this.vipEndTime = vipEndTime;
        this.realName = realName;
        this.registerTime = registerTime;
    }

    public boolean isGuest() {
        return userType == 2;
    }

    public boolean isPromoter() {
        return canvasser == 1;
    }

    /**
     * A member whose VIP period has not ended yet, by server time.
     */
    public boolean isVip() {
        // Both tests must hold: a vipType of 0 or below is never VIP whatever the end time. The
        // end is checked against server seconds, so the device clock does not matter. The end
        // second itself already counts as over.
        return vipType > 0 && vipEndTime > BaseApplication.instance.timeManager.getServerRealTimeSecond();
    }

    /**
     * The day the VIP period ends, e.g. "2025-06-30 到期".
     */
    public String getVipExpireText() {
        // The seconds value is multiplied by 1000L as a long before becoming a Date, and the day
        // is taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(vipEndTime * 1000L)) + " 到期";
    }

    /**
     * Shows the avatar in view, round unless it is the micro-library layout, which frames it
     * itself. Without an avatar the view is cleared.
     */
    public void loadAvatar(Fragment fragment, ImageView view, boolean microLib) {
        if (TextUtils.isEmpty(logoUrl)) {
            // Clearing the view cancels any pending load and drops the old image, so a reused view
            // does not keep a previous avatar.
            Glide.with(fragment).clear(view);
            return;
        }
        // The request is bound to the fragment's lifecycle through Glide.with(fragment).
        RequestBuilder<?> request = Glide.with(fragment).load(logoUrl);
        if (!microLib) {
            // circleCrop returns the builder to continue with, so it is reassigned.
            request = request.circleCrop();
        }
        request.into(view);
    }
}
