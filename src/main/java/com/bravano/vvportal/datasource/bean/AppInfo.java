/*
 * Holds, in one mutable object, the running app's identity, tokens and server-driven settings,
 * which screens read straight from its public fields. AppInfoHelper.save fills most fields from an
 * app-info answer, and the setters store the remaining sections and the tokens as they arrive.
 * Nothing here validates what it is given, and the setters keep the caller's own objects. Several
 * int flags are read through is* checks that treat only 1 as on.
 */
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
    /**
     * Starts empty so the personal page can iterate before any answer arrives. AppInfoHelper.save
     * replaces the whole list rather than adding to it.
     */
    public List<AppInfoRespBean.PersonalItem> personalItems = new ArrayList<>();
    // 0: plain search; otherwise search goes through the components below.
    public int componentSearchMode;
    /**
     * Starts empty. Its elements are the response's SearchInfo.Component, each holding only a
     * component id.
     */
    public ArrayList<AppInfoRespBean.SearchInfo.Component> searchComponents = new ArrayList<>();
    // 1, 2 or 3: the kind of user the app is for.
    public int userType;
    public String fileServer;
    // The fields plain search looks in (e.g. "book_name").
    public List<String> searchFields;
    public String helpUrl;
    public String cancelUrl;
    public String shareUrl;
    public String speedUrl;
    // Used to build the dictionary database password.
    public String dbKeyPrefix;
    // #RRGGBB text, null when not configured.
    public String themeColor;
    // The holder style of the category channel list.
    public int categoryStyle;
    // Cover corner radius in px; card colours as ARGB.
    public int coverCornerRadius;
    public int cardBackgroundColor;
    public int cardBorderColor;
    // 1: the bookshelf (favourite) button is shown.
    public int bookshelfStatus;
    /**
     * The elements are AppInfoRespBean's nested course-group class, which holds an image and a tap
     * image, not this class.
     */
    public List<AppInfoRespBean.AppInfo> courseGroups;
    public AppInfoRespBean.FunctionConfig functionConfig;
    /**
     * These untyped lists are kept as the setters receive them: the field refers to the caller's
     * own list, so later changes to that list show up here.
     */
    public List<Object> courseCards;
    public List<Object> bookSeries;
    public Object extraSettings;
    public AppInfoRespBean.ConfigInfo categoryConfig;
    public List<Object> channels;
    public List<Object> courses;
    public Object homeSettings;

    /**
     * Overwrites all three token fields together. A null argument clears its field; it does not
     * keep the old value.
     */
    public void updateAppTokens(String token, String refreshToken, String tokenTime) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.tokenTime = tokenTime;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * Sets four company fields in one call. coinName is also written by AppInfoHelper.save, so
     * whichever of the two runs last wins.
     */
    public void setCompanyInfo(int companyId, String companyIdentifier, String appIdentifier, String coinName) {
        this.companyId = companyId;
        this.companyIdentifier = companyIdentifier;
        this.appIdentifier = appIdentifier;
        this.coinName = coinName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSpeedUrl(String speedUrl) {
        this.speedUrl = speedUrl;
    }

    /**
     * Stores the course groups and the function config together. Either one may be null, and is
     * stored as null.
     */
    public void setCourseGroups(List<AppInfoRespBean.AppInfo> courseGroups, AppInfoRespBean.FunctionConfig functionConfig) {
        this.courseGroups = courseGroups;
        this.functionConfig = functionConfig;
    }

    public void setCourseCards(List<Object> courseCards) {
        this.courseCards = courseCards;
    }

    public void setBookSeries(List<Object> bookSeries) {
        this.bookSeries = bookSeries;
    }

    public void setExtraSettings(Object extraSettings) {
        this.extraSettings = extraSettings;
    }

    public void setCategoryConfig(AppInfoRespBean.ConfigInfo categoryConfig) {
        this.categoryConfig = categoryConfig;
    }

    public void setChannels(List<Object> channels) {
        this.channels = channels;
    }

    public void setCourses(List<Object> courses) {
        this.courses = courses;
    }

    public void setHomeSettings(Object homeSettings) {
        this.homeSettings = homeSettings;
    }

    /**
     * Only exactly 1 counts as on; 0, 2 and -1 all read as off. The same rule holds for the three
     * checks below.
     */
    public boolean isBookshelfShown() {
        return bookshelfStatus == 1;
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
