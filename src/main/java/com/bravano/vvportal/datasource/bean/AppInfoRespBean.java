/*
 * Models one app-info reply as public fields that later setup code copies out; AppInfoHelper.save
 * moves the update, search, theme and menu values into the running AppInfo. Building one takes two
 * steps in order. First the positional constructor takes the flat values, then readSections is
 * called on the same reply's JSON for the nested sections, which stay null or -1 until that call.
 * Each list or object in the reply gets its own small nested holder class, and none of these
 * checks or normalises what it is given.
 */
package com.bravano.vvportal.datasource.bean;

import app.json.ApiResult;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import java.util.List;

/**
 * The app configuration returned by the app-info call (an ApiResult: status, time, errorMessage).
 * The positional constructor takes what the app-info parser reads, in its order; the fields named
 * settingNNN / optionNNN are stored under the preference key NNN by AppPreferences.saveAppInfo.
 * The template, company, theme, function, category and course sections are read by readSections.
 */
public class AppInfoRespBean extends ApiResult {
    public int appId;
    public int appType;
    public int pageShowType;
    public int scanShowState;
    public int msgShowState;
    public String backColor;
    public String loginCoverUrl;
    public int loginPageState;
    public int displayStyle;
    public String forceUpdateVersion;
    public String suggestUpdateVersion;
    public int updateFlag;
    public String updateUrl;  // and_share_url
    public int searchStatus;
    public String searchText;
    public int relOtherAppId;
    public int relOtherPageId;
    public int appChannelStatus;
    public int relOtherCompanyId;
    public int learnReportStatus;
    public String learnReportUrl;
    public int isRecharge;
    /**
     * Each entry holds a page's id, name, show type, style id and url. The same array is also kept
     * as raw JSON in pageJsonInfo.
     */
    public List<PageItem> pages;
    public int webOpenStatus;
    public String appHtmlDomain;
    public int wxAutoRegister;
    public String coinName;
    public Config config;
    public AdTactics adTactics;
    public List<Advertisement> advertisements;
    public String assignmentUrl;
    public int assignmentStatus;
    public List<Assignment> assignments;
    /**
     * AppInfoHelper copies this value to AppInfo.babyStatus, where only 1 marks a baby app.
     */
    public int babyStatus;  // app_mark
    public int sendUserTag;  // personalization_status
    public int gradeStatus;
    public int stuNumStatus;
    public String agreementUrl;
    public String privacyUrl;
    public String tradingUrl;
    public int statPostCount;
    public String feedbackUrl;
    /**
     * AppInfoHelper.save turns each entry into a PersonalItem: menuId becomes id, menuName becomes
     * name and menuType becomes position.
     */
    public List<MenuItem> menus;
    public int splashAgreementPrivacyStatus;
    public String splashAgreementPrivacyUrl;
    public String vipBookIcon;
    public String vipManualUrl;
    public String vipAgreementUrl;
    public int loginType;
    public int orgStatus;
    public String explainGuideUrl;
    public int arLogin;
    public int arLoginStyle;
    public String h5Domain;
    public int arScanStatus;
    /**
     * AppInfoHelper.save copies this value to AppInfo.cardBackgroundColor. setting002 and
     * setting008 go to coverCornerRadius and bookshelfStatus the same way.
     */
    public int setting001;  // card background colour (ARGB)
    public int setting002;  // book cover corner radius, px
    public int setting003;  // card corner radius, px
    public int setting004;  // main title colour
    public int setting005;  // main title size
    public int setting006;  // subtitle colour
    public int setting007;  // subtitle size
    public int setting008;  // bookshelf_status
    public int setting009;  // status bar colour (ARGB)
    public int setting010;  // search box background colour (ARGB)
    public String setting011;  // status bar colour as #AARRGGBB text
    public float setting012;  // status bar opacity, 0..1
    public String setting013;  // user_cancel_url
    /**
     * AppInfoHelper sets BaseApplication.learnFeatureOn from this field, which is true only for 1.
     */
    public int learnPageStatus;
    public boolean option016;  // epub_copy_active
    /**
     * Copied to AppInfo.componentSearchMode, where 0 means plain search.
     */
    public int setting021;  // component_id of the search component, 0 when none
    public int setting022;  // search_status
    /**
     * Its searchFields list becomes AppInfo.searchFields as the same list object.
     */
    public SearchComponent searchComponent;
    public JSONObject extraJson;  // personal_style
    public int setting026;  // has_idaas
    public int setting027;  // airplay_status
    public String setting028;  // airplay_key
    public String setting029;  // airplay_secret
    public String setting030;  // airplay_help_url
    public int setting031;  // video_cache_status
    public int setting032;  // video_guard_status
    /**
     * setting034 is declared, passed and assigned before setting033. Constructor callers must pass
     * them in that order, not in numeric order, or the two values swap.
     */
    public int setting034;  // video_guard_param jg
    public int setting033;  // video_guard_param sc
    public String setting035;  // account_placeholder
    public String setting036;  // mode_name of the last idaas_mode_config entry
    public List<Integer> cancelRecommend;  // empty when absent, [-99] when sent empty
    public int doubleSpeedStatus;  // speed_play_status
    public int tokenStatus;  // -1 when absent
    public int widsomStatus;  // wisdom_status, -1 when absent
    public String pageJsonInfo;  // the raw page array as JSON

    public String appName;
    public String themeColor;
    /**
     * Stays -1 until readSections runs. The Sections default is also -1, so a reply without
     * template_type leaves it at -1.
     */
    public int templateType = -1;
    public int templateSubType = -1;
    /**
     * companyConfig through homeSettings are not touched by the constructor. Only readSections
     * sets them.
     */
    public CompanyConfig companyConfig;
    public AppSetting appSetting;
    public FunctionConfig functionConfig;
    public ConfigInfo categoryConfig;
    public List<TagItem> tags;
    /**
     * Inside this class, AppInfo names the nested course-group holder declared below, not the
     * app-wide AppInfo bean.
     */
    public List<AppInfo> courseGroups;
    public List<Object> courseCards;
    public List<Object> bookSeries;
    public Object extraSettings;
    public Object homeSettings;

    /**
     * Each argument is stored in the field of the same name with no check or default. The section
     * fields declared after pageJsonInfo stay null or -1 until readSections is called.
     */
    public AppInfoRespBean(long time, int status, JSONObject errorMessage, int appId, int appType, int pageShowType, int
                           scanShowState, int msgShowState, String backColor, String loginCoverUrl, int loginPageState, int
                           displayStyle, String forceUpdateVersion, String suggestUpdateVersion, int updateFlag, String
                           updateUrl, int searchStatus, String searchText, int relOtherAppId, int relOtherPageId, int
                           appChannelStatus, int relOtherCompanyId, int learnReportStatus, String learnReportUrl, int
                           isRecharge, List<PageItem> pages, int webOpenStatus, String appHtmlDomain, int wxAutoRegister,
                           String coinName, Config config, AdTactics adTactics, List<Advertisement> advertisements, String
                           assignmentUrl, int assignmentStatus, List<Assignment> assignments, int babyStatus, int sendUserTag,
                           int gradeStatus, int stuNumStatus, String agreementUrl, String privacyUrl, String tradingUrl, int
                           statPostCount, String feedbackUrl, List<MenuItem> menus, int splashAgreementPrivacyStatus, String
                           splashAgreementPrivacyUrl, String vipBookIcon, String vipManualUrl, String vipAgreementUrl, int
                           loginType, int orgStatus, String explainGuideUrl, int arLogin, int arLoginStyle, String h5Domain,
                           int arScanStatus, int setting001, int setting002, int setting003, int setting004, int setting005,
                           int setting006, int setting007, int setting008, int setting009, int setting010, String setting011,
                           float setting012, String setting013, int learnPageStatus, boolean option016, int setting021, int
                           setting022, SearchComponent searchComponent, JSONObject extraJson, int setting026, int setting027,
                           String setting028, String setting029, String setting030, int setting031, int setting032, int
                           setting034, int setting033, String setting035, String setting036, List<Integer> cancelRecommend, int
                           doubleSpeedStatus, int tokenStatus, int widsomStatus, String pageJsonInfo) {
        super(time, status, errorMessage);
        this.appId = appId;
        this.appType = appType;
        this.pageShowType = pageShowType;
        this.scanShowState = scanShowState;
        this.msgShowState = msgShowState;
        this.backColor = backColor;
        this.loginCoverUrl = loginCoverUrl;
        this.loginPageState = loginPageState;
        this.displayStyle = displayStyle;
        this.forceUpdateVersion = forceUpdateVersion;
        this.suggestUpdateVersion = suggestUpdateVersion;
        this.updateFlag = updateFlag;
        this.updateUrl = updateUrl;
        this.searchStatus = searchStatus;
        this.searchText = searchText;
        this.relOtherAppId = relOtherAppId;
        this.relOtherPageId = relOtherPageId;
        this.appChannelStatus = appChannelStatus;
        this.relOtherCompanyId = relOtherCompanyId;
        this.learnReportStatus = learnReportStatus;
        this.learnReportUrl = learnReportUrl;
        this.isRecharge = isRecharge;
        this.pages = pages;
        this.webOpenStatus = webOpenStatus;
        this.appHtmlDomain = appHtmlDomain;
        this.wxAutoRegister = wxAutoRegister;
        this.coinName = coinName;
        this.config = config;
        this.adTactics = adTactics;
        this.advertisements = advertisements;
        this.assignmentUrl = assignmentUrl;
        this.assignmentStatus = assignmentStatus;
        this.assignments = assignments;
        this.babyStatus = babyStatus;
        this.sendUserTag = sendUserTag;
        this.gradeStatus = gradeStatus;
        this.stuNumStatus = stuNumStatus;
        this.agreementUrl = agreementUrl;
        this.privacyUrl = privacyUrl;
        this.tradingUrl = tradingUrl;
        this.statPostCount = statPostCount;
        this.feedbackUrl = feedbackUrl;
        this.menus = menus;
        this.splashAgreementPrivacyStatus = splashAgreementPrivacyStatus;
        this.splashAgreementPrivacyUrl = splashAgreementPrivacyUrl;
        this.vipBookIcon = vipBookIcon;
        this.vipManualUrl = vipManualUrl;
        this.vipAgreementUrl = vipAgreementUrl;
        this.loginType = loginType;
        this.orgStatus = orgStatus;
        this.explainGuideUrl = explainGuideUrl;
        this.arLogin = arLogin;
        this.arLoginStyle = arLoginStyle;
        this.h5Domain = h5Domain;
        this.arScanStatus = arScanStatus;
        this.setting001 = setting001;
        this.setting002 = setting002;
        this.setting003 = setting003;
        this.setting004 = setting004;
        this.setting005 = setting005;
        this.setting006 = setting006;
        this.setting007 = setting007;
        this.setting008 = setting008;
        this.setting009 = setting009;
        this.setting010 = setting010;
        this.setting011 = setting011;
        this.setting012 = setting012;
        this.setting013 = setting013;
        this.learnPageStatus = learnPageStatus;
        this.option016 = option016;
        this.setting021 = setting021;
        this.setting022 = setting022;
        this.searchComponent = searchComponent;
        this.extraJson = extraJson;
        this.setting026 = setting026;
        this.setting027 = setting027;
        this.setting028 = setting028;
        this.setting029 = setting029;
        this.setting030 = setting030;
        this.setting031 = setting031;
        this.setting032 = setting032;
        this.setting034 = setting034;
        this.setting033 = setting033;
        this.setting035 = setting035;
        this.setting036 = setting036;
        this.cancelRecommend = cancelRecommend;
        this.doubleSpeedStatus = doubleSpeedStatus;
        this.tokenStatus = tokenStatus;
        this.widsomStatus = widsomStatus;
        this.pageJsonInfo = pageJsonInfo;
    }

    /**
     * Reads the sections of the reply that the positional parser leaves out, under their
     * snake_case keys (template_type, company_config, function_config, category_config,
     * course_groups, app_setting, tags ...); a missing key keeps the field's default.
     */
    public void readSections(String json) {
        // LOWER_CASE_WITH_UNDERSCORES turns each Java field name into its key by putting an
        // underscore before each capital and lowering it: templateSubType reads template_sub_type
        // and courseGroups reads course_groups. Keys with no matching field in Sections are
        // ignored.
        Sections s = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson(json, Sections.class);
        // Every section field is overwritten, so a section missing from this reply becomes null
        // (or -1) even if an earlier call had set it.
        appName = s.appName;
        themeColor = s.themeColor;
        templateType = s.templateType;
        templateSubType = s.templateSubType;
        companyConfig = s.companyConfig;
        appSetting = s.appSetting;
        functionConfig = s.functionConfig;
        categoryConfig = s.categoryConfig;
        tags = s.tags;
        courseGroups = s.courseGroups;
        courseCards = s.courseCards;
        bookSeries = s.bookSeries;
        extraSettings = s.extraSettings;
        homeSettings = s.homeSettings;
    }

    /**
     * Gson builds this class through its implicit no-argument constructor, so the -1 defaults
     * survive when their keys are absent. Its fields mirror the section fields of the outer class
     * one for one.
     */
    private static class Sections {
        String appName;
        String themeColor;
        int templateType = -1;
        int templateSubType = -1;
        CompanyConfig companyConfig;
        AppSetting appSetting;
        FunctionConfig functionConfig;
        ConfigInfo categoryConfig;
        List<TagItem> tags;
        List<AppInfo> courseGroups;
        List<Object> courseCards;
        List<Object> bookSeries;
        Object extraSettings;
        Object homeSettings;
    }

    /**
     * One entry of pages, kept as sent. Its pageShowType applies to this page only, unlike the
     * reply-wide pageShowType field.
     */
    public static class PageItem {
        public int pageId;
        public String pageName;
        public int pageShowType;
        public int displayStyleId;
        public String url;

        public PageItem(int pageId, String pageName, int pageShowType, int displayStyleId, String url) {
            this.pageId = pageId;
            this.pageName = pageName;
            this.pageShowType = pageShowType;
            this.displayStyleId = displayStyleId;
            this.url = url;
        }
    }

    /**
     * One personal-page menu entry. menuType becomes PersonalItem.position, and menuId 14 marks
     * the course entry that AppInfoHelper looks for.
     */
    public static class MenuItem {
        public int menuId;
        public String menuName;
        public int menuType;
        public String url;

        public MenuItem(int menuId, String menuName, int menuType, String url) {
            this.menuId = menuId;
            this.menuName = menuName;
            this.menuType = menuType;
            this.url = url;
        }
    }

    public static class Config {
        public String speedUrl;
        public String shareUrl;
        public String speedOss2Url;

        public Config(String speedUrl, String shareUrl, String speedOss2Url) {
            this.speedUrl = speedUrl;
            this.shareUrl = shareUrl;
            this.speedOss2Url = speedOss2Url;
        }
    }

    /**
     * When the splash ad shows again after the app comes back from the background.
     */
    public static class AdTactics {
        public int bgCall;
        public int reopen;
        public long bgDuration;

        public AdTactics(int bgCall, int reopen, long bgDuration) {
            this.bgCall = bgCall;
            this.reopen = reopen;
            this.bgDuration = bgDuration;
        }
    }

    /**
     * One splash ad: a link url, an image set, a long duration, and int flags for skip, link and
     * logo, all stored as the parser passes them.
     */
    public static class Advertisement {
        public String url;
        public ImageUrl imageUrl;
        public long duration;
        public int skipStatus;
        public int linkStatus;
        public int logoStatus;
        public String logoUrl;
        public int memo;

        public Advertisement(String url, ImageUrl imageUrl, long duration, int skipStatus, int linkStatus,
                             int logoStatus, String logoUrl, int memo) {
            this.url = url;
            this.imageUrl = imageUrl;
            this.duration = duration;
            this.skipStatus = skipStatus;
            this.linkStatus = linkStatus;
            this.logoStatus = logoStatus;
            this.logoUrl = logoUrl;
            this.memo = memo;
        }

        /**
         * The ad image in three sizes.
         */
        public static class ImageUrl {
            public String t1;
            public String t2;
            public String t3;

            public ImageUrl(String t1, String t2, String t3) {
                this.t1 = t1;
                this.t2 = t2;
                this.t3 = t3;
            }
        }
    }

    /**
     * One study-point task. Its time window, points per completion and point cap sit in the three
     * nested holders.
     */
    public static class Assignment {
        public int id;
        public String name;
        public int action;
        public int type;
        public int cycle;
        public LimitTime limitTime;
        public FinishedBp finishedBp;
        public LimitBp limitBp;
        public String desc;

        public Assignment(int id, String name, int action, int type, int cycle, LimitTime limitTime,
                          FinishedBp finishedBp, LimitBp limitBp, String desc) {
            this.id = id;
            this.name = name;
            this.action = action;
            this.type = type;
            this.cycle = cycle;
            this.limitTime = limitTime;
            this.finishedBp = finishedBp;
            this.limitBp = limitBp;
            this.desc = desc;
        }

        public static class LimitTime {
            public int status;
            public long start;
            public long end;

            public LimitTime(int status, long start, long end) {
                this.status = status;
                this.start = start;
                this.end = end;
            }
        }

        /**
         * Points earned each time, and how often.
         */
        public static class FinishedBp {
            public int bp;
            public int freq;

            public FinishedBp(int bp, int freq) {
                this.bp = bp;
                this.freq = freq;
            }
        }

        public static class LimitBp {
            public int status;
            public int upperLimit;

            public LimitBp(int status, int upperLimit) {
                this.status = status;
                this.upperLimit = upperLimit;
            }
        }
    }

    /**
     * The search component: fields searched and the scopes offered; the lists stay null when the
     * server sends none.
     */
    public static class SearchComponent {
        /**
         * Only the implicit constructor exists, so every field stays 0 or null until the code
         * reading the reply assigns it.
         */
        public int componentId;
        public String componentGuid;
        public String componentName;
        public String componentMemo;
        public String componentPlaceholder;
        public List<String> searchFields;
        public List<Scope> searchScopes;

        /**
         * One scope offered for searching: a display name and an int type.
         */
        public static class Scope {
            public String name;
            public int type;

            public Scope(String name, int type) {
                this.name = name;
                this.type = type;
            }
        }
    }

    /**
     * Filled by readSections from company_config, with identifier read under the key identifier.
     */
    public static class CompanyConfig {
        public String identifier;
    }

    /**
     * Gson fills these from app_setting under the keys primary_value, secondary_value and
     * extra_value.
     */
    public static class AppSetting {
        public String primaryValue;
        public String secondaryValue;
        public String extraValue;
    }

    /**
     * Filled from function_config under the keys primary, secondary and extra.
     * AppInfo.setCourseGroups stores it next to the course groups.
     */
    public static class FunctionConfig {
        public String primary;
        public String secondary;
        public String extra;
    }

    /**
     * The category page configuration: the owning id and its channels and courses.
     */
    public static class ConfigInfo {
        /**
         * Filled from category_config under owner_id, channels and courses. Gson turns each
         * element of an untyped list into maps, lists, strings, booleans or Doubles, so a numeric
         * id such as 3 arrives as 3.0.
         */
        public int ownerId;
        public List<Object> channels;
        public List<Object> courses;
    }

    /**
     * One tag setting; type says which preference its value goes to.
     */
    public static class TagItem {
        /**
         * These are the five known tag types. A tag with any other type makes every is* check
         * below return false.
         */
        public static final int TYPE_LABEL = 1;
        public static final int TYPE_SEARCH = 2;
        public static final int TYPE_BOOK = 3;
        public static final int TYPE_UPLOAD = 4;
        public static final int TYPE_FLAG = 5;

        public int type;
        public String value;

        public boolean isLabelTag() {
            return type == TYPE_LABEL;
        }

        public boolean isSearchTag() {
            return type == TYPE_SEARCH;
        }

        public boolean isBookTag() {
            return type == TYPE_BOOK;
        }

        public boolean isUploadTag() {
            return type == TYPE_UPLOAD;
        }

        public boolean isFlagTag() {
            return type == TYPE_FLAG;
        }
    }

    /**
     * A course group entry shown on the home page, with its images.
     */
    public static class AppInfo {
        public String image;
        public String tapImage;

        /**
         * Only a non-null, non-empty tapImage counts, so the empty string "" reads as no tap
         * image.
         */
        public boolean hasTapImage() {
            return tapImage != null && !tapImage.isEmpty();
        }
    }

    /**
     * A personal-page item.
     */
    public static class PersonalItem {
        /**
         * Built only by AppInfoHelper.save from a MenuItem. position holds that menu's menuType,
         * the group the entry sits in.
         */
        public int id;
        public String name;
        public int position;
        public String url;
    }

    /**
     * Holds nothing itself; it only encloses Component, the element type of
     * AppInfo.searchComponents.
     */
    public static class SearchInfo {
        public static class Component {
            public int componentId;
        }
    }
}
