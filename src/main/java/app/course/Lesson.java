/*
 * Holds a lesson's server fields, its local download and playback state and its progress records,
 * with type checks on numeric `lessonType` codes. `sortLessons` filters and orders a lesson list
 * in place and assigns `index` and `visibleIndex`. `ViewerCourseState` uses `index` as a position
 * in `Course.lessons`. The static URL builders read app id, key and current user from the
 * application singleton and turn `ApiParams` maps into query strings; the key and play URLs also
 * pass values through `DemoTool`. `menu` is transient, so a deserialized lesson has no menu until
 * a CourseMenu is built around it.
 */
package app.course;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BaseApplication;

import app.config.AppConfig;
import app.entry.KindChecks;
import app.json.ApiParams;
import app.material.store.LessonFinishStatus;
import app.material.store.MaterialRecord;
import app.web.AssignWebHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class Lesson implements Serializable {
    public int lessonId;
    public int chapterId;
    public int lessonType;
    public int lessonKey;
    public String md5;
    public String fileName;
    public String fileHash;
    public int freeFlag;
    public int downloadState;
    public long lastPlayTime;
    public int playPosition;
    public int playCount;
    public int viewState;
    public boolean selectable;
    public boolean isSelected;
    public int purchaseState;
    public int totalPages;
    public int pageCount;
    public boolean locked;
    public int index;
    public int visibleIndex;
    public int lessonStatus;
    public String lessonCode;
    public String lessonDesc;
    public long serverTimestamp;
    public int sortFlagK;
    public int sortFlagL;
    public int sortFlagM;
    public String lessonTag;
    public String urlTemplate;
    public int pageWidth;
    public int pageNumber;
    public int lessonGroup;
    public String lessonHash;
    public int lessonSort;
    public String filePath;
    public int fileSize;
    public String videoUrl;
    public String audioUrl;
    public String lessonCoverUrl;
    /**
     * Final fields, so trial status and name cannot change after construction.
     */
    public final int trialFlag;
    public final String lessonName;
    public MaterialRecord pageProgress;
    public LessonFinishStatus playRecord;
    /**
     * Not serialized. It is set by the CourseMenu constructors, and while it is null
     * `usesNodeName` returns false.
     */
    public transient CourseMenu menu;

    public Lesson(int lessonId, int chapterId, int lessonType, int lessonKey, String md5, String fileName,
                  String fileHash, int freeFlag, int downloadState, long lastPlayTime, int playPosition,
                  int playCount, int viewState, int purchaseState, int totalPages, int pageCount,
                  int lessonStatus, String lessonCode, String lessonDesc, long serverTimestamp,
                  int sortFlagK, int sortFlagL, int sortFlagM, String lessonTag, String urlTemplate,
                  int pageWidth, int pageNumber, int lessonGroup, String lessonHash, int lessonSort,
                  String filePath, int fileSize, String videoUrl, String audioUrl, String lessonCoverUrl,
                  int trialFlag, String lessonName) {

        this.lessonName = lessonName;
        this.trialFlag = trialFlag;
        this.lessonCoverUrl = lessonCoverUrl;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.lessonSort = lessonSort;
        this.lessonGroup = lessonGroup;
        this.lessonHash = lessonHash;
        this.pageWidth = pageWidth;
        // Stored one higher than the value passed in: 0 becomes 1.
        this.pageNumber = pageNumber + 1;
        this.urlTemplate = urlTemplate;
        this.sortFlagK = sortFlagK;
        this.sortFlagL = sortFlagL;
        this.sortFlagM = sortFlagM;
        this.lessonTag = lessonTag;
        this.lessonDesc = lessonDesc;
        this.serverTimestamp = serverTimestamp;
        this.lessonStatus = lessonStatus;
        this.lessonCode = lessonCode;
        this.pageCount = pageCount;
        this.totalPages = totalPages;
        this.lessonId = lessonId;
        this.chapterId = chapterId;
        this.lessonType = lessonType;
        this.lessonKey = lessonKey;
        this.md5 = md5;
        this.fileName = fileName;
        this.fileHash = fileHash;
        this.freeFlag = freeFlag;
        this.downloadState = downloadState;
        this.lastPlayTime = lastPlayTime;
        this.playPosition = playPosition;
        this.playCount = playCount;
        this.viewState = viewState;
        this.purchaseState = purchaseState;
    }

    public static boolean isUnlockedType(int lessonType) {
        return lessonType == 1;
    }

    /**
     * `other` must not be null. Lessons match on chapter and id; the key is not compared.
     */
    public boolean isSameLesson(Lesson other) {
        return chapterId == other.chapterId && lessonId == other.lessonId;
    }

    /**
     * A lesson outside any chapter sits at the top of the course menu.
     */
    public boolean isTopLevel() {
        return chapterId == 0;
    }

    /**
     * The menu shows the lesson under its node's name when the node carries a name of its own.
     */
    public boolean usesNodeName() {
        return menu != null && menu.menuNodeName != null && !menu.menuNodeName.isEmpty();
    }

    public boolean isExamType() {
        return lessonType == 12;
    }

    public boolean isDownloadable() {
        // Statuses 0 and 1 allow download. Status 3 is what `isCompleted` checks.
        return lessonStatus == 1 || lessonStatus == 0;
    }

    public boolean isPlainLesson() {
        return lessonType == 3;
    }

    /**
     * Sorts ascending by `lessonKey` when either flag is set, and descending otherwise. For keys
     * 3, 1, 2 that gives 1, 2, 3 or 3, 2, 1.
     */
    private static int compareByIndex(boolean reversed, boolean descending, Lesson a, Lesson b) {
        if (reversed || descending) {
            return a.lessonKey - b.lessonKey;
        }
        return -(a.lessonKey - b.lessonKey);
    }

    @SuppressLint("CheckResult")
    public static void sortLessons(List<Lesson> list, int bookType, boolean flag) {
        // An empty list is returned untouched. The list must be mutable, because it may be cleared
        // and is always sorted in place.
        if (list.isEmpty())
            return;

        boolean reversed = KindChecks.isKind4OrKind22(bookType);
        boolean descending = KindChecks.isKind10(bookType);
        // For kind 4/22 book types, or when `flag` is set, only plain (3), folder (2) and quiz
        // (23) lessons are kept. The list is copied first because it is cleared and refilled from
        // that copy.
        boolean shouldFilter = reversed || flag;
        if (shouldFilter) {
            List<Lesson> allLessons = new ArrayList<>(list);
            list.clear();
            for (Lesson lesson : allLessons) {
                if (lesson.isPlainLesson() || lesson.isFolderLesson() || lesson.isQuizType()) {
                    list.add(lesson);
                }
            }
        }

        // `Collections.sort` is stable, so lessons with equal keys keep their relative order.
        Collections.sort(list, (a, b) -> compareByIndex(reversed, descending, a, b));

        // `index` is each lesson's position after sorting. `visibleIndex` counts only plain,
        // folder and quiz lessons. For types [3, 16, 2], `index` is 0, 1, 2; `visibleIndex` is 0
        // and 1 for the first and last, and the middle lesson keeps its previous value. When the
        // list was filtered, the two indexes are equal.
        int index = 0;
        int visibleCount = 0;
        for (; index < list.size(); ++index) {
            Lesson lesson1 = list.get(index);
            lesson1.index = index;
            if (lesson1.isFolderLesson() || lesson1.isPlainLesson() || lesson1.isQuizType()) {
                lesson1.visibleIndex = visibleCount;
                visibleCount++;
            }
        }
    }

    public static String buildSignedKeyUrl(int bookId, int position, String userId, int uid,
                                           String password) throws UnsupportedEncodingException {
        // The base is `password` up to and including its first '?': "base/key?x=1" gives
        // "base/key?". Without a '?', `indexOf` returns -1 and the base is empty.
        String vertical = password.substring(0, password.indexOf("?") + 1);
        BaseApplication application = BaseApplication.instance;
        return vertical + AssignWebHelper.toQueryString(
                ApiParams.buildKeyParams(
                        position,
                        userId,
                        application.appInfo.appId,
                        application.appInfo.appKey,
                        uid,
                        bookId,
                        1684744963,
                        application.getCurrentUser().id
                )
        );
    }

    /**
     * Points at a server on the local machine on the given port. For example, port 8080 gives a
     * path of "/vsi.key?" on port 8080, followed by the key query.
     */
    public static String buildKeyUrl(int bookId, int position, String userId, int uid, int port) throws UnsupportedEncodingException {
        String ip = "http://127.0.0.1:";
        String portNum = String.valueOf(port);
        String extension = "/vsi.key?";
        String localUrl = ip + portNum + extension;
        BaseApplication application = BaseApplication.instance;
        HashMap map = ApiParams.buildKeyParams(
                position,
                userId,
                application.appInfo.appId,
                application.appInfo.appKey,
                uid,
                bookId,
                1684744963,
                application.getCurrentUser().id
        );
        // Replaces the `signPwd` entry from `buildKeyParams` with its encoded form before the map
        // becomes the query string.
        map.put("signPwd", encodeSignature(bookId, position, userId, uid, (String) map.get("signPwd")));

        return localUrl + AssignWebHelper.toQueryString(map);
    }

    public static String buildM3u8Url(int bookId, int position, String userId, int uid, int port) throws UnsupportedEncodingException, JSONException {
        String ip = "http://127.0.0.1:";
        String portNum = String.valueOf(port);
        String bookid = String.valueOf(bookId);
        String namePrefix = "/vst.m3u8.";
        String nameSuffix = ".m3u8?";
        String uidNum = String.valueOf(uid);
        // The file name carries the ids: bookId 7, userId "u1" and uid 3 give
        // "/vst.m3u8.7.u1.3.m3u8?".
        String localUrl = ip + portNum + namePrefix + bookid + "." + userId + "." + uidNum + nameSuffix;
        BaseApplication application = BaseApplication.instance;
        return localUrl + AssignWebHelper.toQueryString(
                ApiParams.buildM3u8Params(position, userId, application.appInfo.appId, application.appInfo.appKey, uid, bookId));
    }

    public static String buildMediaM3u8Url(int bookId, int position, String userId, int uid) throws UnsupportedEncodingException, JSONException {
        // Uses the same query parameters as `buildM3u8Url`, but on the manager URL from AppConfig
        // instead of the local server.
        String prefix = "/Data/getMediaM3u8/1.m3u8?";
        String localUrl = AppConfig.getManagerUrl() + prefix;
        com.bravano.vvportal.datasource.bean.AppInfo info = BaseApplication.instance.appInfo;
        return localUrl + AssignWebHelper.toQueryString(ApiParams.buildM3u8Params(position, userId, info.appId, info.appKey, uid, bookId));
    }

    /**
     * `sr` encodes the lesson kind, checked in order: image 1, embed 2, external 3, otherwise 0.
     * `urlTemplate` must not be null and should already contain a query part, because parameters
     * are appended with '&'.
     */
    public String buildUrlWithParams(boolean forDownload, String param) {
        int resultType = 0;
        if (isImageType()) {
            resultType = 1;
        } else if (isEmbedType()) {
            resultType = 2;
        } else if (isExternalType()) {
            resultType = 3;
        }

        String base = urlTemplate.replace("{user_id}", String.valueOf(BaseApplication.instance.getCurrentUser().id));
        String result = base + "&sr=" + resultType;
        // A download URL always ends with "&sv=1" and ignores `param`. Otherwise `param` is added
        // as "isc" only when it is non-empty. For example, template "a?u={user_id}", user 5, an
        // image lesson and `param` "x" give "a?u=5&sr=1&isc=x".
        if (forDownload) {
            base = base + "&sr=" + resultType + "&sv=1";
            return base;
        } else {
            return TextUtils.isEmpty(param) ? result : result + "&isc=" + param;
        }
    }

    public static String buildPlayUrl(int bookId, int position, String userId, int uid, String url,
                                      boolean decode) throws UnsupportedEncodingException {
        // When `decode` is set, the url is decoded as UTF-8 once before use.
        if (decode) {
            url = URLDecoder.decode(url, "UTF-8");
        }

        // The fixed number, the app id and the company id are passed as strings to the first
        // DemoTool call; its result and the url go to the second.
        return DemoTool.socialEJinx(DemoTool.socialESona(new String[]{String.valueOf(1684744963),
                String.valueOf(BaseApplication.instance.appInfo.appId),
                String.valueOf(BaseApplication.instance.appInfo.companyId)}), url);
    }

    public static String encodeSignature(int bookId, int position, String userId, int uid, String signPwd)
            throws UnsupportedEncodingException {
        String constPart = String.valueOf(1684744963);
        String appIdPart = String.valueOf(BaseApplication.instance.appInfo.appId);
        String companyIdPart = String.valueOf(BaseApplication.instance.appInfo.companyId);
        String[] keyParts = new String[]{constPart, appIdPart, companyIdPart};
        // Uses the same three-part key as `buildPlayUrl`, applied to `signPwd`. The result is
        // URL-encoded as UTF-8 so it can sit in a query string.
        return URLEncoder.encode(DemoTool.socialECaitlyn(DemoTool.socialESona(keyParts), signPwd), "UTF-8");
    }

    public static boolean isAudioType(int lessonType) {
        return lessonType == 5;
    }

    /**
     * Code 3 is also the code `isPlainLesson` checks.
     */
    public static boolean isPdfType(int lessonType) {
        return lessonType == 3;
    }

    public boolean isFreeLesson() {
        return freeFlag == 1;
    }

    public boolean isQuizType() {
        return lessonType == 23;
    }

    public boolean isFolderLesson() {
        return lessonType == 2;
    }

    public boolean isTestType() {
        return lessonType == 18;
    }

    public boolean isSurveyType() {
        return lessonType == 24;
    }

    /**
     * Playable types are embed (17), image (16) and external (9999).
     */
    public boolean isPlayable() {
        return isDocumentType() || isExternalType();
    }

    public boolean isImageType() {
        return lessonType == 16;
    }

    public boolean isDocumentType() {
        return isEmbedType() || isImageType();
    }

    public boolean isExternalType() {
        return lessonType == 9999;
    }

    public boolean isEmbedType() {
        return lessonType == 17;
    }

    public boolean hasValidRecord() {
        // A lesson without a play record never counts as having a valid one.
        return playRecord != null && playRecord.getStatus() == 2;
    }

    @Override
    public String toString() {
        return "null ";
    }

    public boolean isCompleted() {
        return lessonStatus == 3;
    }

    public boolean isNoteType() {
        return lessonType == 4;
    }

    public boolean isSharedType() {
        return lessonType == 21;
    }

    public boolean isPurchased() {
        return purchaseState == 1;
    }

    public boolean isTrial() {
        return trialFlag == 1;
    }
}
