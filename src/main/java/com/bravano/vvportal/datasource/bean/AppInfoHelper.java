/*
 * Copies an app-info answer's fields into the shared BaseApplication.appInfo, renaming them on the
 * way (for example updateFlag becomes updateMode and setting008 becomes bookshelfStatus). It then
 * rebuilds the personal-page items from the answer's menus and sets the learn-page flag on the
 * application.
 */
package com.bravano.vvportal.datasource.bean;

import com.bravano.vvportal.BaseApplication;

import java.util.ArrayList;
import app.config.AppConfig;

/**
 * Puts the app settings of an app-info answer into the running app's AppInfo, next to what
 * AppPreferences.saveAppInfo keeps of them for the next start.
 */
public class AppInfoHelper {

    /**
     * Copies the fields the answer carries into BaseApplication.appInfo; the app type is set by
     * AppPreferences.saveAppInfo, and the course, channel and home sections by the caller.
     */
    public static void save(AppInfoRespBean bean) {
        // Writes into the process-wide AppInfo in place, so any screen already holding that object
        // sees the new values without reloading.
        AppInfo appInfo = BaseApplication.instance.appInfo;
        appInfo.appId = bean.appId;
        // The template type, already combined with its sub-type by the caller.
        appInfo.userType = bean.templateType;
        appInfo.coinName = bean.coinName;
        appInfo.updateMode = bean.updateFlag;
        appInfo.updateVersion = bean.suggestUpdateVersion;
        appInfo.forceUpdateVersion = bean.forceUpdateVersion;
        appInfo.downloadUrl = bean.updateUrl;
        appInfo.babyStatus = bean.babyStatus;
        appInfo.rechargeStatus = bean.isRecharge;
        appInfo.studyReportUrl = bean.learnReportUrl;
        appInfo.themeColor = bean.themeColor;
        appInfo.personalStyle = bean.extraJson;
        appInfo.cardBackgroundColor = bean.setting001;
        appInfo.coverCornerRadius = bean.setting002;
        appInfo.bookshelfStatus = bean.setting008;
        appInfo.cancelUrl = bean.setting013;
        // The projection's help page (mWebViewActivity): the answer's airplay_help_url.
        appInfo.helpUrl = bean.setting030;
        appInfo.componentSearchMode = bean.setting021;
        // searchComponent and menus are both read without a null check, so the answer must carry
        // both.
        appInfo.searchFields = bean.searchComponent.searchFields;
        // The web pages' domain, the study-point (assignment) page and the personal page's entries
        // (menu_list: id, name, the group it sits in, url); 我的课程 (14) opens its entry's url.
        appInfo.domain = bean.appHtmlDomain;
        appInfo.studyPointUrl = bean.assignmentUrl;
        // Each call creates a fresh list and clears myCourseUrl. Saving twice therefore neither
        // duplicates entries nor keeps a stale course url.
        appInfo.personalItems = new ArrayList<>();
        appInfo.myCourseUrl = null;
        for (AppInfoRespBean.MenuItem menu : bean.menus) {
            AppInfoRespBean.PersonalItem item = new AppInfoRespBean.PersonalItem();
            item.id = menu.menuId;
            item.name = menu.menuName;
            item.position = menu.menuType;
            item.url = menu.url;
            appInfo.personalItems.add(item);
            // Menu id 14 sets the course url. If several menus carry id 14 the last one wins, and
            // with none the url stays null.
            if (item.id == 14) {
                appInfo.myCourseUrl = item.url;
            }
        }
        // The shelf's learn page (BookshelfFragment.isLearnModeEnabled) is on when learn_page_status is 1.
        BaseApplication.instance.learnFeatureOn = bean.learnPageStatus == 1;
        // The answer names no file host: packages (/files/...) lie on the app's own server.
        appInfo.fileServer = AppConfig.getBaseUrl();
    }
}
