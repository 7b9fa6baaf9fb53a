/*
 * Handles course card resources and course exam launches. Encrypted resources are read into
 * memory, decrypted by a native routine with a key built from the card group, and unzipped; plain
 * zip and text files are read directly. Collect requests run on the io scheduler and report
 * results through EventBus events, updating the local collect table on success. Opening an exam
 * loads a lock type off the main thread, then checks the network and starts the exam screen with a
 * URL built by the lesson.
 */
package app.course.browse;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import app.course.Lesson;

import app.bookdetail.ReaderManager;

import app.course.CourseCardCollect;
import app.course.CourseCardGroup;
import app.course.CourseCardGroupDao;
import app.course.CourseCardItem;

import com.SafetyFile.StsFSCNativeClass;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.course.datasource.local.LessonCate;
import com.bravano.vvportal.course.ui.CourseExamActivity;
import com.bravano.vvportal.database.BaseDatabase;
import com.bravano.vvportal.database.CourseCardDatabase;

import app.ppt.model.PageList;
import app.ppt.model.DelCollectEvent;

import event.ExamStartEvent;

import app.json.ApiClient;
import app.json.ResponseParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;

import app.fragments.AssetUtils;

import io.reactivex.Single;

import app.log.Logger;

import app.book.model.Book;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CourseResourceUtil {

    /**
     * Reads the whole file one byte at a time into memory, then passes it to the native decryptor
     * with the key string repeated twice.
     */
    public static byte[] decryptFile(File file, String coverUrl) throws IOException {
        byte[] data;
        try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
             ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            int c;
            while ((c = is.read()) != -1) {
                os.write(c);
            }
            os.flush();
            os.close();
            data = os.toByteArray();
        }
        byte[] resultData;
        resultData = StsFSCNativeClass.getDeCryptData(data, data.length, coverUrl + coverUrl);
        return resultData;
    }

    /**
     * Decrypts the bytes, then returns the contents of the first zip entry only; null input or an
     * IOException returns null, and data with no entry gives an empty array.
     */
    public static byte[] unzipDecrypt(CourseCardGroup group, byte[] bs) {
        if (bs != null) {
            String coverUrl = buildKey(group);
            bs = StsFSCNativeClass.getDeCryptData(bs, bs.length, coverUrl + coverUrl);

            try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bs));
                 ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                if (zis.getNextEntry() != null) {
                    int c;
                    while ((c = zis.read()) != -1) {
                        bos.write(c);
                    }
                }
                bos.flush();
                return bos.toByteArray();
            } catch (IOException ex) {
                Logger.logError(ex);
            }
        }
        return null;
    }

    /**
     * Copies the next entry in 4096-byte chunks and decodes it with the platform default charset;
     * with no entry a fresh stream yields an empty string.
     */
    private static String readZipEntry(ZipInputStream zis, ByteArrayOutputStream bos) throws IOException {
        ZipEntry ze = zis.getNextEntry();
        if (ze != null) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = zis.read(buffer, 0, 4096)) != -1) {
                bos.write(buffer, 0, len);
            }
        }
        bos.flush();
        return bos.toString();
    }

    /**
     * The key is built before the branch, so card must be non-null even for unencrypted files.
     * Encrypted files are decrypted whole in memory before unzipping, while plain ones stream from
     * disk; only the first entry is read, and an IOException is logged and yields null.
     */
    public static String readZipText(CourseCardGroup card, File file, boolean isEncrypt) {
        String result = null;
        String coverUrl = buildKey(card);
        try {
            if (isEncrypt) {
                byte[] decryptData = decryptFile(file, coverUrl);
                try (ZipInputStream zisInner = new ZipInputStream(new ByteArrayInputStream(decryptData));
                     ByteArrayOutputStream bosInner = new ByteArrayOutputStream()) {

                    result = readZipEntry(zisInner, bosInner);

                }
            } else {
                try (ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
                     ByteArrayOutputStream bos = new ByteArrayOutputStream()) {

                    result = readZipEntry(zis, bos);

                }
            }
        } catch (IOException ex) {
            Logger.logError(ex);
        }
        return result;
    }

    /**
     * Lines are joined without separators, so "a" and "b" on two lines give "ab". A file that
     * cannot be opened gives an empty string, while a read error after opening returns the lines
     * read so far.
     */
    public static String readTextFile(String filePath) {
        StringBuilder result = null;
        try (BufferedReader isr = new BufferedReader(new FileReader(filePath))) {
            result = new StringBuilder();
            String readLine;

            while ((readLine = isr.readLine()) != null) {
                result.append(readLine);
            }
        } catch (IOException ex) {
            Logger.logError(ex);
        }
        return result == null ? "" : result.toString();
    }

    // Decryption key derived from the group's identity, creation time and cover
    private static String buildKey(CourseCardGroup group) {
        // String concatenation turns any null field into the text "null" inside the digested tag.
        String keyTag = group.groupIdentify + group.createTime + group.coverUrl;
        return "examplecorp" + AssetUtils.digest(keyTag);
    }

    @SuppressLint("CheckResult")
    public static void fetchCourseCard(int userId, CourseCardCollect card, int src) throws UnsupportedEncodingException, JSONException {
        ApiClient.deleteCardCollect(userId, card.groupId)
                .subscribeOn(Schedulers.io())
                .subscribe((pair, e) -> onCardLoaded(card, src, pair, e));
    }

    /**
     * Posts DelCollectEvent with null on a null response, a result code other than 1, or an exception; the
     * local collect row is deleted only on code 1.
     */
    private static void onCardLoaded(CourseCardCollect card, int src, Pair<String, Map<String, String>> pair, Throwable throwable) {
        try {
            if (pair != null) {
                int flag = ResponseParser.parseResultCodeFromPair(pair);
                if (flag == 1) {
                    // The local row is matched by the card's collect id and user id.
                    CourseCardDatabase.getInstance(BaseApplication.instance)
                            .getCollectDao()
                            .deleteByCollectAndUser(card.collectId, card.userId);
                    EventBus.getDefault().post(new DelCollectEvent(card, src));
                } else {
                    EventBus.getDefault().post(new DelCollectEvent(null, src));
                }
            } else {
                EventBus.getDefault().post(new DelCollectEvent(null, src));
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new DelCollectEvent(null, src));
            e.printStackTrace();
        }
    }

    /**
     * Direct-play shortcut: skips the lock type lookup, passes -1 as lesson id, and uses sectionId
     * as the unit id.
     */
    public static void openExam(BaseActivity2 activity, Lesson lessonItem, Book book, int sectionId, int pageIndex, int id) {
        openExamAsync(activity, lessonItem, book, sectionId, pageIndex, id, true, -1);
    }

    /**
     * The lock type is looked up on an io thread and the exam is opened on the main thread; lookup
     * errors are only logged.
     */
    public static void openExamAsync(BaseActivity2 activity, Lesson lessonItem, Book book, int unitId, int playIndex, int id, boolean isDirectPlay, int lessonId) {
        Single.<String>create(emitter -> loadLessonTitle(isDirectPlay, book, lessonId, id, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        lockType -> onExamReady(lessonItem, isDirectPlay, activity, book, unitId, playIndex, id, lessonId, lockType),
                        Logger::logError
                );
    }

    /**
     * Emits an empty lock type for direct play or when no lesson category row matches the book,
     * lesson, value 1 and section.
     */
    private static void loadLessonTitle(boolean isDirectPlay, Book book, int lessonId, int sectionId, SingleEmitter emitter) {
        String lockType = "";

        if (!isDirectPlay) {
            LessonCate item = BaseDatabase.getInstance(BaseApplication.instance).lessonCateDao().findCate(book.id, lessonId, 1, sectionId);
            if (item != null) {
                lockType = item.getLockType();
            }
        }

        emitter.onSuccess(lockType);
    }

    /**
     * Posts ExamStartEvent before starting the exam screen; an empty URL shows a load error and no
     * network shows a network error, starting nothing.
     */
    public static void openExamByUrl(BaseActivity2 activity, String url, int courseId) {
        if (ApiClient.isNetworkAvailable()) {
            if (!TextUtils.isEmpty(url)) {
                EventBus.getDefault().post(new ExamStartEvent());
                CourseExamActivity.start(activity, url, courseId);
            } else {
                activity.showLoadError();
            }
        } else {
            activity.showNetError();
        }
    }

    /**
     * Same checks as openExamByUrl, but the lesson builds the URL from the play mode and lock
     * type, and the book and lesson are handed to ReaderManager after the exam screen starts.
     */
    private static void onExamReady(Lesson lessonItem, boolean isDirectPlay, BaseActivity2 activity, Book book, int unitId, int playIndex, int id, int lessonId, String lockTypeName) {
        if (ApiClient.isNetworkAvailable()) {
            String url = lessonItem.buildUrlWithParams(isDirectPlay, lockTypeName);
            if (!TextUtils.isEmpty(url)) {
                EventBus.getDefault().post(new ExamStartEvent());
                CourseExamActivity.startWithLesson(activity, url, book, lessonItem, true, unitId, playIndex, id, lessonId);
                ReaderManager.setCurrentBookData(book, lessonItem);
            } else {
                activity.showLoadError();
            }
        } else {
            activity.showNetError();
        }
    }

    @SuppressLint("CheckResult")
    public static void fetchCourseCards(int flag, CourseCardItem key, CourseCardGroup cardGroup, int cardType, int targetId, boolean tryQueryDbIfNull) throws UnsupportedEncodingException, JSONException {
        // With no group given and tryQueryDbIfNull set, the group is looked up from the item's
        // collect record; if it is still null no request is sent and no event is posted.
        if (tryQueryDbIfNull && cardGroup == null && key.collect != null) {
            CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
            CourseCardGroupDao dao = db.getGroupDao();
            CourseCardCollect card = key.collect;
            cardGroup = dao.findGroup(card.libraryId, card.bookId);
        }

        // Copied into a final local because the lambda below captures it.
        final CourseCardGroup finalCardGroup = cardGroup;

        if (finalCardGroup != null) {
            ApiClient.saveCardCollect(flag, key.libraryId, key.itemId, finalCardGroup.groupId, key.itemIdentify)
                    .subscribeOn(Schedulers.io())
                    .subscribe((pair, e) -> onCardsSaved(key, finalCardGroup, flag, cardType, targetId, pair, e));
        }
    }

    /**
     * Parses the response into collect rows, stores them and posts them with targetId; a null
     * response or any exception posts a PageList with a null list. The caller's flag arrives here
     * as user and is passed on to the parser.
     */
    private static void onCardsSaved(CourseCardItem key, CourseCardGroup cardGroup, int user, int cardType, int targetId, Pair<String, Map<String, String>> pair, Throwable throwable) {
        try {
            if (pair != null) {
                List<CourseCardCollect> list = ResponseParser.parseReadCounts(pair, key, cardGroup, user, cardType);
                CourseCardDatabase.getInstance(BaseApplication.instance).getCollectDao().insertAll(list);
                EventBus.getDefault().post(new PageList(list, targetId));
            } else {
                EventBus.getDefault().post(new PageList(null, targetId));
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new PageList(null, targetId));
        }
    }
}
