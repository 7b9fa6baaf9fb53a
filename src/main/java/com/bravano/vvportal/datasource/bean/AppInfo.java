package com.bravano.vvportal.datasource.bean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The running app's identity and the app-wide settings read all over the UI: ids and keys sent with
 * every request, the update versions, the personal page layout and the search components.
 */
public class AppInfo {
    public int id;
    public int appId;
    public String appKey;
    public String identifier;
    public String appIdentifier;
    public int companyId;
    public String companyIdentifier;
    // The access token (sent as X-TK), the refresh token and its time, as the server issued them.
    public String token;
    public String refreshToken;
    public String tokenTime;
    public String deviceModel;
    public String baseUrl;
    public String domain;
    public String downloadUrl;
    // 1 when updates are offered at all.
    public int updateMode;
    public String updateVersion;
    public String forceUpdateVersion;
    public String versionName;
    public int appType;
    // 1 or 2: how the category pages are laid out.
    public int categoryType;
    // 1: the device runs the phone layout.
    public int phoneMode;
    // 1: a baby (parenting) app.
    public int babyStatus;
    // 1: VIP is open in this app.
    public int vipStatus;
    public int rechargeStatus;
    public int classOpenType;
    public String coinName;
    public String myCourseUrl;
    public String studyPointUrl;
    public String studyReportUrl;
    public JSONObject personalStyle;
    public List<AppInfoRespBean.PersonalItem> personalItems = new ArrayList<>();
    // 0: plain search; otherwise search goes through the components below.
    public int componentSearchMode;
    public ArrayList<AppInfoRespBean.SearchInfo.Component> searchComponents = new ArrayList<>();

    public void updateAppTokens(String token, String refreshToken, String tokenTime) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.tokenTime = tokenTime;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPhoneMode() {
        return phoneMode == 1;
    }

    public boolean isBabyApp() {
        return babyStatus == 1;
    }

    public boolean isVipOpen() {
        return vipStatus == 1;
    }
}
