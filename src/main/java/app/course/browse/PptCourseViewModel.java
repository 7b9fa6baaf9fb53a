/*
 * Loads a course, its book and the card group bound to the current lesson, then fills card-item or
 * video-page lists from the local database, a downloaded JSON archive or the server, and exposes
 * each result through LiveData. Public async methods run on RxJava io threads or on the app
 * executors. Results that are not LiveData (segment text, page drawings, favourite state, errors)
 * go out as EventBus events. setCourseParams must come first, because every load path reads the
 * course, session, school and lesson values it stores. Pen drawings for each page are held in
 * memory by page position and written to or deleted from their own database on the db executor.
 */
package app.course.browse;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import app.book.model.Book;
import app.course.Course;
import app.course.Lesson;
import app.course.CourseCardVideo;
import app.course.CourseCardCollect;
import app.course.CourseCardCollectDao;
import app.course.CourseCardGroup;
import app.course.RelCourseItemGroupDao;
import app.course.RelCourseItemGroup;
import app.course.CourseCardItem;
import app.course.PPTPageDrawingDao;
import app.course.PPTPaint;
import app.course.RelCourseLessonGroup;
import app.course.RelCourseLessonGroupDao;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.download.FileDownloader;
import app.fragments.CachePathUtil;
import app.fragments.CollectionUtils;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import app.manager.AppManager;
import event.CourseErrorEvent;
import app.ppt.model.DrawingHolder;
import app.ppt.model.Label;
import event.PageAudio;
import app.ppt.model.PageState;
import store.AppStore;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.course.datasource.local.PPTDatabase;
import com.bravano.vvportal.course.datasource.local.PPTDrawingPath;
import com.bravano.vvportal.course.datasource.local.PPTPageDrawing;
import com.bravano.vvportal.database.CourseCardDatabase;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import ui.base.ViewModelBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.collection.LruCache;

public class PptCourseViewModel extends ViewModelBase {
    /**
     * Static, so one lock is shared by every instance: each prepareResources call, whether from an
     * item load or a page load, runs alone.
     */
    private static final Object LOCK = new Object();

    /**
     * Stays null until setMode posts a value, and both toggles ignore calls while it is still
     * null.
     */
    private MutableLiveData<Integer> modeLive = new MutableLiveData<>(null);
    private MutableLiveData<Course> sessionLive = new MutableLiveData<>();
    private MutableLiveData<Book> configLive = new MutableLiveData<>();

    private MutableLiveData<Boolean> loadedLive = new MutableLiveData<>(false);

    private MutableLiveData<CourseCardGroup> currentItemLive = new MutableLiveData<>();

    private MutableLiveData<List<CourseCardItem>> itemsLive = new MutableLiveData<>();
    private MutableLiveData<List<CourseCardVideo>> videoItemsLive = new MutableLiveData<>();

    private MutableLiveData<PPTPaint> drawStateLive = new MutableLiveData<>();

    /**
     * Background code reads these fields directly, because a value given to postValue is not
     * visible through getValue until the main thread handles it.
     */
    private Course session;
    private Book config;
    private CourseCardGroup currentItem;
    private int courseId;
    private String sessionKey;
    private String schoolId;
    private String extraParam;
    private Lesson bookInfo;
    private boolean offline;
    private boolean isVideoType;

    /**
     * Keyed by page position. An entry here wins over the stored row, because loadPageDrawing only
     * queries the database when the key is absent.
     */
    private HashMap<Integer, PPTPageDrawing> pageDrawings = new HashMap<>();
    // Files whose download is currently running
    private HashMap<File, Boolean> pendingDownloads = new HashMap<>();
    /**
     * Header text keyed by the group's subtitle, with the footer text in fileCache keyed by its
     * summary. saveLocalPath fills both, and prepareResources and loadMediaSegments read them.
     */
    private HashMap<String, String> imageCache = new HashMap<>();
    private HashMap<String, String> fileCache = new HashMap<>();
    // Segment bytes read from item files, bounded by their total size
    private LruCache<String, byte[]> byteCache = new LruCache<String, byte[]>(2 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    /**
     * Mode 0 becomes 1, and any other mode (1 or 2) becomes 0.
     */
    public void toggleLayoutOnOff() {
        Integer mode = modeLive.getValue();
        if (mode == null) return;
        setMode(mode == 0 ? 1 : 0);
    }

    /**
     * Swaps modes 1 and 2 and leaves mode 0 or any other value unchanged.
     */
    public void toggleLayoutAB() {
        Integer mode = modeLive.getValue();
        if (mode == null) return;
        if (mode == 1)
            setMode(2);
        else if (mode == 2)
            setMode(1);
    }

    /**
     * Changes the current paint object in place, posts the same object again so observers fire,
     * and inserts it into the paint table on the db executor. The four setters differ only in
     * which field they change.
     */
    public void setDrawTool(int mode) {
        PPTPaint paint = drawStateLive.getValue();
        if (paint != null)
            paint.setMode(mode);
        drawStateLive.postValue(paint);
        BaseApplication.instance.dbExecutor.execute(() -> persistDrawState(paint));
    }

    public void setDrawColor(int color) {
        PPTPaint paint = drawStateLive.getValue();
        if (paint != null)
            paint.setColor(color);
        drawStateLive.postValue(paint);
        BaseApplication.instance.dbExecutor.execute(() -> persistDrawMode(paint));
    }

    public void setDrawFlags(boolean undo, boolean redo) {
        PPTPaint paint = drawStateLive.getValue();
        if (paint != null) {
            paint.setCanUndo(undo);
            paint.setCanRedo(redo);
        }
        drawStateLive.postValue(paint);
        BaseApplication.instance.dbExecutor.execute(() -> persistDrawFlags(paint));
    }

    public void setDrawAlpha(int alpha) {
        PPTPaint paint = drawStateLive.getValue();
        if (paint != null)
            paint.setSize(alpha);
        drawStateLive.postValue(paint);
        BaseApplication.instance.dbExecutor.execute(() -> persistDrawWidth(paint));
    }

    /**
     * saveDefaultState only posts a fresh default paint to drawStateLive and writes nothing to the
     * paint table.
     */
    public void persistDrawStateAsync() {
        BaseApplication.instance.dbExecutor.execute(this::saveDefaultState);
    }

    /**
     * Only fills an empty slot. A page already in pageDrawings keeps its in-memory entry, and an
     * empty list adds nothing. The new entry is built with a null last argument, and the paths are
     * attached afterwards.
     */
    public void restoreDrawing(List<PPTDrawingPath> drawings, int bookId, int lessonId, int position) {
        PPTPageDrawing drawing = pageDrawings.get(position);
        if (!drawings.isEmpty()) {
            if (drawing != null)
                drawing.getDrawingPaths().size();
            else {
                PPTPageDrawing d = new PPTPageDrawing(bookId, lessonId, position, null);
                d.setDrawingPaths(drawings);
                pageDrawings.put(position, d);
            }
        }
    }

    /**
     * Removes only the in-memory copy. The stored row goes away when a later saveAllDrawings
     * rewrites the whole lesson, which happens only while at least one page drawing remains.
     */
    public void removeDrawing(int position) {
        pageDrawings.remove(position);
    }

    public void resetDrawings() {
        clearAllDrawings();
    }

    /**
     * Needs bookInfo from setCourseParams and config from initSessions. The ids are copied before
     * the lambda, so the executor deletes the lesson that was current at call time.
     */
    public void clearAllDrawings() {
        pageDrawings.clear();
        final int lessonId = bookInfo.lessonId;
        final int bookId = config.id;
        BaseApplication.instance.dbExecutor.execute(() -> clearDrawings(bookId, lessonId));
    }

    public boolean hasDrawings() {
        return pageDrawings.size() > 0;
    }

    /**
     * The values are copied into a new list, so the db thread iterates a list that later changes
     * to the map cannot alter. An empty map writes nothing.
     */
    public void saveAllDrawings() {
        if (pageDrawings != null && pageDrawings.size() > 0) {
            int lessonId = bookInfo.lessonId;
            int bookId = config.id;
            Collection<PPTPageDrawing> collection = pageDrawings.values();
            ArrayList<PPTPageDrawing> holder = new ArrayList<>(collection);
            BaseApplication.instance.dbExecutor.execute(() -> saveDrawingsToDb(holder, bookId, lessonId));
        }
    }

    /**
     * Uses postValue, so any thread may call it. Observers get the value on the main thread.
     */
    public void setMode(int mode) {
        modeLive.postValue(mode);
    }

    /**
     * The school string is later passed to Integer.parseInt in initSessions. A non-numeric value
     * makes that load fail inside its catch and leaves session null.
     */
    public void setCourseParams(int id, String key, String school, String param, Lesson info, boolean off, boolean video) {
        this.courseId = id;
        this.sessionKey = key;
        this.schoolId = school;
        this.extraParam = param;
        this.bookInfo = info;
        this.offline = off;
        this.isVideoType = video;
    }

    /**
     * Prepares the header, footer and data file for one card item on an io thread under LOCK. The
     * text arrives as a PageAudio event, not through this Completable.
     */
    public void loadItemAsync(CourseCardItem item, int position) {
        disposables.add(Completable.create(emitter -> loadItemDrawing(item, position, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> noopVoid(), Logger::logError));
    }

    /**
     * Same preparation for a video page, after which that page's drawing is posted as a
     * DrawingHolder.
     */
    public void loadPageAsync(CourseCardVideo config, int position, int bookId, int lessonId) {
        disposables.add(Completable.create(emitter -> prepareAndLoadPage(config, position, bookId, lessonId, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> noopComplete(), Logger::logError));
    }

    /**
     * Example trace: if prepareSession finds a group, items are refreshed, and on completion
     * refreshIfOnline asks the server again with allowFetch true. If there is no group and
     * serverFirst is true, the group is fetched and bound to the lesson, then syncAsync(false)
     * runs once more, and that pass posts CourseErrorEvent if the group is still missing.
     */
    public void syncAsync(boolean serverFirst) {
        disposables.add(Completable.create(emitter -> prepareSession(serverFirst, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> refreshIfOnline(), Logger::logError));
    }

    /**
     * On the main thread, posts PageState with TRUE after a successful lookup. On error the flag
     * passed is null.
     */
    public void loadItemState(CourseCardItem item) {
        disposables.add(Single.<Boolean>create(emitter -> queryItemFromDb(item, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((toggled, error) -> postFavoriteResult(item, toggled, error)));
    }

    public MutableLiveData<Integer> getModeLive() {
        return modeLive;
    }

    public MutableLiveData<Course> getSessionLive() {
        return sessionLive;
    }

    public MutableLiveData<Book> getConfigLive() {
        return configLive;
    }

    public MutableLiveData<Boolean> getLoadedLive() {
        return loadedLive;
    }

    public MutableLiveData<CourseCardGroup> getCurrentItemLive() {
        return currentItemLive;
    }

    public MutableLiveData<List<CourseCardItem>> getItemsLive() {
        return itemsLive;
    }

    public MutableLiveData<List<CourseCardVideo>> getVideoItemsLive() {
        return videoItemsLive;
    }

    public MutableLiveData<PPTPaint> getDrawStateLive() {
        return drawStateLive;
    }

    /**
     * Reloads unless session and config are set and the loaded flag is already true. Both
     * databases are closed in finally even on failure. Any exception skips all three posts.
     */
    private void initSessions() {
        Boolean boolVal = loadedLive.getValue();
        if (session == null || config == null || boolVal == null || !boolVal) {
            BookContext rc = ExtraDbManager.getInstance().openDatabase();
            Account ac = DbSessionManager.getInstance().openDatabase();
            try {
                session = AppManager.getInstance().loadCourse(rc, courseId, 10, false, false, Integer.parseInt(schoolId));
                config = AppStore.getInstance().getBook(ac, rc, courseId);
                sessionLive.postValue(session);
                configLive.postValue(config);
                loadedLive.postValue(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ExtraDbManager.getInstance().closeDatabase();
                DbSessionManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Runs only when no group is held yet, the session is online and a lesson is known. The first
     * relation row for course and lesson selects the group by its group and library ids. With no
     * row, currentItem stays null, and prepareSession treats that as needing a server sync.
     */
    private void loadCurrentItem() {
        if (currentItem == null && !offline && bookInfo != null) {
            CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
            List<RelCourseLessonGroup> relList = db.getRelDao().findByBookAndLesson(session.courseId, bookInfo.lessonId);
            if (CollectionUtils.isNotEmpty(relList)) {
                RelCourseLessonGroup rel = relList.get(0);
                currentItem = db.getGroupDao().findGroup(rel.groupId, rel.libraryId);
                currentItemLive.postValue(currentItem);
            }
        }
    }

    /**
     * When offline, this goes through fetchItemsFromServer to the collected-items list. When
     * online, it reads the current group's items.
     */
    private void refreshItems() {
        if (offline) loadItemsFromDb(true);
        else loadItemsOffline();
    }

    /**
     * The archive URL is ranking + extra, cached under "i". There are three cases: with no file it
     * downloads, then imports; with a file but no rows it imports the file again, because
     * downloadZipIfMissing sees the file exists; with rows it posts them. The unchecked casts hold
     * because isVideoType picks both the DAO and the LiveData.
     */
    private void loadItemsOffline() {
        String url = currentItem.ranking + currentItem.extra;
        File localFile = CachePathUtil.getPath(session.courseId, url, "i");
        if (!localFile.exists()) {
            downloadZipIfMissing(url, localFile);
        } else {
            CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
            List<?> list = isVideoType
                    ? db.getVideoDao().findItemsByGroup(currentItem.libraryId, currentItem.groupId)
                    : db.getItemDao().findItemsByGroup(currentItem.libraryId, currentItem.groupId);
            if (!CollectionUtils.isNotEmpty(list)) {
                downloadZipIfMissing(url, localFile);
            } else {
                if (isVideoType)
                    videoItemsLive.postValue((List<CourseCardVideo>) list);
                else
                    itemsLive.postValue((List<CourseCardItem>) list);
            }
        }
    }

    /**
     * The download runs asynchronously, and onDownloadFinished imports only on an "OK" status.
     * Without a network, only the error event is posted.
     */
    private void downloadZipIfMissing(String url, File localFile) {
        if (!localFile.exists()) {
            if (ApiClient.isNetworkAvailable()) {
                disposables.add(FileDownloader.download(url, localFile.getAbsolutePath())
                        .subscribe((status, err) -> onDownloadFinished(localFile, status, err)));
            } else {
                postErrorEvent();
            }
        } else {
            importItemsFromFile(localFile);
        }
    }

    /**
     * Starts a download only if no running download is flagged for the file and the file is
     * missing, and sets the flag before subscribing. Otherwise it reads segments at once.
     * onItemDownloaded clears the flag.
     */
    private void downloadThenLoad(File target, String url, CourseCardGroup ccgroup, CourseCardItem item, CourseCardVideo config, int idx) {
        Boolean flag = pendingDownloads.get(target);
        if ((flag == null || !flag) && !target.exists()) {
            pendingDownloads.put(target, true);
            disposables.add(FileDownloader.download(url, target.getAbsolutePath())
                    .subscribe((status, err) -> onItemDownloaded(target, ccgroup, item, config, idx, status, err)));
        } else {
            loadMediaSegments(target, ccgroup, item, config, idx);
        }
    }

    /**
     * isImage true targets the header text and false the footer text. An existing file is read
     * into the cache without a download.
     */
    private void downloadImageIfMissing(String url, File target, boolean isImage, CourseCardGroup ccgroup) {
        if (!target.exists()) {
            if (ApiClient.isNetworkAvailable()) {
                // Waited for (prepareResources runs off the main thread), so the page read next is
                // wrapped in the header and footer rather than in "null".
                onImageDownloaded(target, isImage, ccgroup, FileDownloader.download(url, target.getAbsolutePath())
                        .onErrorReturnItem("").blockingGet(), null);
            } else {
                postErrorEvent();
            }
        } else {
            saveLocalPath(target, isImage, ccgroup);
        }
    }

    /**
     * A video page reads one range from positions[0] and positions[1]. A card item reads the front
     * range from positions[0..1] and the reverse range from positions[2..3], each only when the
     * item reports audio for that side. An array of any other length leaves the text null. After
     * any caught exception the event is still posted for idx, with null for text it lacks.
     */
    private void loadMediaSegments(File target, CourseCardGroup ccgroup, CourseCardItem item, CourseCardVideo config, int idx) {
        String frontText = null;
        String reverseText = null;
        try {
            String altText = getImagePath(ccgroup.subtitle);
            String fixedText = getFilePath(ccgroup.summary);
            if (isVideoType) {
                if (config.positions != null && config.positions.length == 2) {
                    frontText = readSegment(target, ccgroup, idx, altText, fixedText,
                            config.positions[0], config.positions[1]);
                }
            } else {
                if (item.positions != null && item.positions.length == 4) {
                    if (item.hasFrontAudio()) {
                        frontText = readSegment(target, ccgroup, idx, altText, fixedText,
                                item.positions[0], item.positions[1]);
                    }
                    if (item.hasReverseAudio()) {
                        reverseText = readSegment(target, ccgroup, idx, altText, fixedText,
                                item.positions[2], item.positions[3]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isVideoType)
            EventBus.getDefault().post(new Label(idx, frontText));
        else
            EventBus.getDefault().post(new PageAudio(idx, frontText, reverseText));
    }

    /**
     * An offset of -1 or a length of 0 means no range, so nothing is read and null goes to
     * unzipDecrypt. Otherwise exactly length bytes are read from offset: offset 1024 with length
     * 512 reads bytes 1024 to 1535. The file is closed by try-with-resources, and IO errors are
     * logged.
     */
    private byte[] readBytesFromFile(File file, CourseCardGroup ccgroup, int offset, int length) {
        byte[] buffer = null;
        if (offset != -1 && length != 0) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                buffer = new byte[length];
                raf.seek(offset);
                raf.readFully(buffer);
            } catch (IOException e) {
                Logger.logError(e);
            }
        }
        return CourseResourceUtil.unzipDecrypt(ccgroup, buffer);
    }

    /**
     * The key is the path plus "/" plus the offset, for example ".../x.d/1024". Only non-null
     * results are cached, so a failed read is tried again next time. The bytes become text in the
     * platform default charset, which is UTF-8 on Android, and are wrapped as header + text +
     * footer. Null bytes give null without wrapping.
     */
    private String readSegment(File file, CourseCardGroup ccgroup, int idx, String altText, String fixedText, int offset, int len) {
        String cacheKey = file.getAbsolutePath() + "/" + offset;
        byte[] bytes = readCachedBytes(cacheKey);
        if (bytes == null) {
            bytes = readBytesFromFile(file, ccgroup, offset, len);
            if (bytes != null) putCachedBytes(cacheKey, bytes);
        }
        return bytes == null ? null : (altText + new String(bytes) + fixedText);
    }

    /**
     * Stores what readTextFile returns for the downloaded file, under the subtitle key for a
     * header or the summary key for a footer.
     */
    private void saveLocalPath(File file, boolean isImage, CourseCardGroup ccgroup) {
        String path = CourseResourceUtil.readTextFile(file.getAbsolutePath());
        if (isImage) putImagePath(ccgroup.subtitle, path);
        else putFilePath(ccgroup.summary, path);
    }

    /**
     * The group is the current one, except offline for an item with a collect record, where that
     * record's group is looked up instead. The steps run in order: header "h", footer "f", data
     * "d". Header and footer downloads block, so their cached texts are in place before the data
     * is read. A null group does nothing and posts no event.
     */
    private void prepareResources(CourseCardItem item, CourseCardVideo config, int idx) {
        CourseCardGroup ccgroup = currentItem;
        if (offline && item.collect != null) {
            CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
            ccgroup = db.getGroupDao().findGroup(item.collect.groupId, item.collect.libraryId);
        }
        if (ccgroup != null) {
            {
                // Fetched only while no header text is cached for this subtitle. The footer block
                // below works the same way with the summary.
                String url = ccgroup.ranking + ccgroup.subtitle;
                File file = CachePathUtil.getPath(courseId, url, "h");
                if (TextUtils.isEmpty(getImagePath(ccgroup.subtitle)))
                    downloadImageIfMissing(url, file, true, ccgroup);
            }
            {
                String url = ccgroup.ranking + ccgroup.summary;
                File file = CachePathUtil.getPath(courseId, url, "f");
                if (TextUtils.isEmpty(getFilePath(ccgroup.summary)))
                    downloadImageIfMissing(url, file, false, ccgroup);
            }
            {
                // A video uses config.fileName and a card uses item.zipUrl. Callers pass only one
                // of item and config, so isVideoType must match the one passed.
                String url = ccgroup.ranking
                        + (isVideoType ? config.fileName : item.zipUrl);
                File file = CachePathUtil.getPath(courseId, url, "d");
                if (!file.exists()) {
                    if (ApiClient.isNetworkAvailable()) {
                        downloadThenLoad(file, url, ccgroup, item, config, idx);
                    } else {
                        postErrorEvent();
                    }
                } else {
                    loadMediaSegments(file, ccgroup, item, config, idx);
                }
            }
        }
    }

    /**
     * Checks memory first. On a database hit the stored paths are parsed and the result is cached,
     * so later visits skip the database. The DrawingHolder is posted even when nothing is found,
     * carrying null.
     */
    private void loadPageDrawing(int idx, int bookId, int lessonId) {
        PPTPageDrawing drawing = pageDrawings.get(idx);
        if (drawing == null) {
            PPTPageDrawingDao dao = PPTDatabase.getInstance(BaseApplication.instance).getPageDrawingDao();
            drawing = dao.findByPosition(bookId, lessonId, idx);
            if (drawing != null) {
                drawing.parsePaths();
                pageDrawings.put(idx, drawing);
            }
        }
        EventBus.getDefault().post(new DrawingHolder(drawing, idx));
    }

    /**
     * Parses the archive's JSON array into card items or video configs plus one item-to-group row
     * per entry, then stores and posts the list that matches isVideoType. A JSONException stops
     * parsing, and entries parsed before it are still stored. An empty list writes and posts
     * nothing.
     */
    private void importItemsFromFile(File file) {
        String text = CourseResourceUtil.readZipText(currentItem, file, true);
        ArrayList<CourseCardItem> keys = new ArrayList<>();
        ArrayList<CourseCardVideo> configs = new ArrayList<>();
        List<RelCourseItemGroup> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                JSONObject obj = array.optJSONObject(i);
                JSONObject pos = obj.optJSONObject("position");
                // A video item may have no "position" object; a card item must have one, otherwise
                // buildTimeRange throws a NullPointerException that the JSONException catch does
                // not handle.
                String positions = buildTimeRange(pos, pos != null ? pos.optJSONObject("front") : null, "");
                // A missing item_id becomes 0, the optInt default.
                int itemId = obj.optInt("item_id");
                parseItemJson(keys, configs, obj, positions, itemId);
                rows.add(new RelCourseItemGroup(currentItem.libraryId, currentItem.groupId, itemId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
        if (isVideoType) {
            if (CollectionUtils.isNotEmpty(configs)) {
                db.getVideoDao().insertAll(configs);
                saveCardItems(rows, db);
                videoItemsLive.postValue(configs);
            }
        } else {
            if (CollectionUtils.isNotEmpty(keys)) {
                db.getItemDao().insertAll(keys);
                saveCardItems(rows, db);
                itemsLive.postValue(keys);
            }
        }
    }

    /**
     * Replaces the group's item rows: existing rows for the current group and library are deleted
     * before the new ones are inserted, so items from an older archive drop out.
     */
    private void saveCardItems(List<RelCourseItemGroup> rows, CourseCardDatabase db) {
        RelCourseItemGroupDao dao = db.getGroupListDao();
        dao.deleteByBookAndUser(currentItem.groupId, currentItem.libraryId);
        dao.insertAll(rows);
    }

    /**
     * true sends the call to the server fetch, which finishes by calling back with false. false
     * loads the user's collected items for the course and attaches each matching collect record by
     * library and item id. A matched record is removed from the list, so it attaches to one item
     * and later scans are shorter: with three items and three matching records, the third item
     * scans one record.
     */
    private void loadItemsFromDb(boolean loggedIn) {
        if (loggedIn) {
            fetchItemsFromServer();
        } else {
            CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
            List<CourseCardItem> items = db.getItemDao().findCollectedItems(courseId, BaseApplication.instance.getCurrentUser().id);
            List<CourseCardCollect> rel = db.getCollectDao().findByBookAndUser(courseId, BaseApplication.instance.getCurrentUser().id);
            for (CourseCardItem k : items) {
                for (CourseCardCollect r : rel) {
                    if (k.libraryId == r.libraryId && k.itemId == r.itemId) {
                        k.collect = r;
                        break;
                    }
                }
                CourseCardCollect chosen = k.collect;
                if (chosen != null) rel.remove(chosen);
            }
            itemsLive.postValue(items);
        }
    }

    /**
     * Stores the group and replaces the course-and-lesson binding with a single row for it, which
     * loadCurrentItem picks as the first row on the next pass.
     */
    private void saveCourseCard(CourseCardGroup ccgroup) {
        CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
        db.getGroupDao().insert(ccgroup);
        RelCourseLessonGroupDao relDao = db.getRelDao();
        relDao.deleteByBookAndLesson(session.courseId, bookInfo.lessonId);
        relDao.insertLessonGroups(new RelCourseLessonGroup(session.courseId, bookInfo.lessonId, ccgroup.groupId, ccgroup.libraryId));
    }

    private void parseItemJson(List<CourseCardItem> keys, List<CourseCardVideo> configs, JSONObject obj, String positions, int itemId) {
        if (isVideoType) {
            // For videos, "zip_url" is an integer index into currentItem.memberList: 2 picks the
            // third entry. An index out of range or a missing list gives "".
            int idx = obj.optInt("zip_url");
            String fileName;
            try {
                fileName = currentItem.memberList.get(idx);
            } catch (Exception e) {
                e.printStackTrace();
                fileName = "";
            }
            JSONObject func = obj.optJSONObject("func");
            String imgUrl = obj.optString("thumb_img");
            int sublibId = obj.optInt("sublib_id");
            int paint;
            int flower;
            String audioStr;
            String videoStr;
            // Without "func", paint and flower are 0 and both media strings are empty. The audio
            // and video arrays are kept as their JSON text.
            if (func != null) {
                paint = func.optInt("paint");
                flower = func.optInt("flower");
                JSONArray audios = func.optJSONArray("audio");
                audioStr = audios != null ? audios.toString() : "";
                JSONArray videos = func.optJSONArray("video");
                videoStr = videos != null ? videos.toString() : "";
            } else {
                audioStr = "";
                videoStr = "";
                paint = 0;
                flower = 0;
            }
            CourseCardVideo config = new CourseCardVideo(currentItem.libraryId, itemId, obj.optString("item_name"),
                    obj.optString("item_identify"), obj.optString("sign_idf"),
                    positions, fileName, currentItem.ranking, imgUrl, sublibId,
                    paint, flower, audioStr, videoStr);
            configs.add(config);
        } else {
            // Fields come straight from the JSON, and missing ones take the optX defaults of 0 or
            // "".
            CourseCardItem key = new CourseCardItem(
                    currentItem.libraryId,
                    itemId,
                    obj.optString("item_name"),
                    obj.optString("item_identify"),
                    obj.optString("sign_idf"),
                    positions,
                    obj.optString("zip_url"),
                    obj.optInt("front_listen_status"),
                    obj.optInt("front_record_time"),
                    obj.optString("front_listen_file"),
                    obj.optInt("reverse_listen_status"),
                    obj.optInt("reverse_record_time"),
                    obj.optString("reverse_listen_file"),
                    obj.optInt("front"),
                    obj.optInt("reverse"),
                    currentItem.ranking);
            keys.add(key);
        }
    }

    /**
     * Runs on the app executor. With a network it subscribes to the collect-list request and
     * returns. handleCollectResult is a method of this Runnable, which this:: refers to. No
     * network, a failure to start the request, a null pair or a parse error all fall back to the
     * local list.
     */
    public void fetchItemsFromServer() {
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (ApiClient.isNetworkAvailable()) {
                    try {
                        disposables.add(ApiClient.fetchCardCollectList(courseId)
                                .subscribeOn(Schedulers.io())
                                .subscribe(this::handleCollectResult));
                        return;
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
                loadItemsFromDb(false);
            }

            private void handleCollectResult(Pair pair, Throwable err) {
                try {
                    if (pair != null) {
                        List<CourseCardCollect> list = ResponseParser.parseCollectSources(pair, courseId);
                        CourseCardCollectDao dao = CourseCardDatabase.getInstance(BaseApplication.instance).getCollectDao();
                        // Replaces the stored collect records for this course and user with the
                        // server's list before the local list is read.
                        dao.deleteByBookAndUser(courseId, BaseApplication.instance.getCurrentUser().id);
                        dao.insertAll(list);
                    }
                    loadItemsFromDb(false);
                } catch (JSONException e) {
                    loadItemsFromDb(false);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The order matters: loadCurrentItem reads session.courseId, which initSessions sets. With a
     * null session, or on the server-sync branch, the emitter is not completed, so refreshIfOnline
     * does not run. On the sync branch the later syncAsync(false) carries on.
     */
    private void prepareSession(boolean sync, CompletableEmitter emitter) {
        initSessions();
        loadCurrentItem();
        if (session == null) return;
        if (currentItem == null && !offline) {
            if (sync) {
                syncFromServer(false);
                return;
            }
            postErrorEvent();
        } else {
            refreshItems();
        }
        emitter.onComplete();
    }

    /**
     * Builds a new paint object rather than resetting the current one.
     */
    private void saveDefaultState() {
        PPTPaint paint = new PPTPaint(PPTPaint.DEFAULT_SIZE, PPTPaint.PALETTE[0], 0, false, false);
        drawStateLive.postValue(paint);
    }

    /**
     * With allowFetch false, this is the first-round sync: the group is bound to the lesson, then
     * byPassToNext runs syncAsync(false). With true it only updates the group row. No network, no
     * bookInfo or a failure to start the request go straight to byPassToNext, so the first round
     * still gets its second pass.
     */
    private void syncFromServer(boolean allowFetch) {
        BaseApplication.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (ApiClient.isNetworkAvailable()) {
                    try {
                        if (bookInfo != null) {
                            disposables.add(ApiClient.fetchGroupCard(
                                            String.valueOf(bookInfo.lessonGroup),
                                            String.valueOf(session.courseId),
                                            sessionKey,
                                            String.valueOf(bookInfo.sortFlagL),
                                            schoolId,
                                            extraParam)
                                    .subscribe(this::handleCardResult));
                            return;
                        }
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
                byPassToNext(allowFetch);
            }

            // An error is logged, and a null pair or an unparsable group stores nothing, but the
            // chain still moves on.
            private void handleCardResult(Pair pair, Throwable err) {
                try {
                    if (pair != null) {
                        CourseCardGroup group = ResponseParser.parseGroupInfo(pair);
                        if (group != null) {
                            if (!allowFetch) saveCourseCard(group);
                            else CourseCardDatabase.getInstance(BaseApplication.instance).getGroupDao().insert(group);
                        }
                    }
                    if (err != null) Logger.logError(err);
                } catch (Exception ex) {
                    Logger.logError(ex);
                }
                byPassToNext(allowFetch);
            }
        });
    }

    /**
     * Only the first-round value (false) loops back, and it loops with serverFirst false, so there
     * is at most one extra pass.
     */
    private void byPassToNext(boolean allowFetch) {
        if (!allowFetch) {
            syncAsync(false);
        }
    }

    /**
     * Runs after prepareSession completes. Offline sessions skip the server refresh.
     */
    private void refreshIfOnline() {
        if (!offline) {
            syncFromServer(true);
        }
    }

    /**
     * "OK" is the only success status. Anything else, including the "" supplied by
     * onErrorReturnItem, posts the error event.
     */
    private void onImageDownloaded(File file, boolean isImage, CourseCardGroup ccgroup, String status, Throwable error) {
        if (status != null && status.equals("OK")) {
            saveLocalPath(file, isImage, ccgroup);
        } else {
            postErrorEvent();
        }
    }

    /**
     * The flag is cleared after both outcomes, so a later request for a file that is still missing
     * can download it again.
     */
    private void onItemDownloaded(File file, CourseCardGroup ccgroup, CourseCardItem item, CourseCardVideo config, int idx, String status, Throwable error) {
        if (status != null && status.equals("OK")) {
            loadMediaSegments(file, ccgroup, item, config, idx);
        } else {
            postErrorEvent();
        }
        pendingDownloads.put(file, false);
    }

    /**
     * On "OK", imports the archive that was just written to target.
     */
    private void onDownloadFinished(File target, String status, Throwable error) {
        if (status != null && status.equals("OK"))
            importItemsFromFile(target);
        else
            postErrorEvent();
    }

    /**
     * Holds LOCK for the preparation and passes a null video config, since this is the card-item
     * path.
     */
    private void loadItemDrawing(CourseCardItem item, int idx, CompletableEmitter emitter) {
        synchronized (LOCK) {
            prepareResources(item, null, idx);
        }
    }

    /**
     * Holds LOCK across both steps, so the drawing for idx is posted after its media text has been
     * prepared.
     */
    private void prepareAndLoadPage(CourseCardVideo config, int idx, int bookId, int lessonId, CompletableEmitter emitter) {
        synchronized (LOCK) {
            prepareResources(null, config, idx);
            loadPageDrawing(idx, bookId, lessonId);
        }
    }

    /**
     * The collect record is null when the item is not collected. This sets the field on the
     * caller's own item object and emits TRUE in both cases.
     */
    private void queryItemFromDb(CourseCardItem item, SingleEmitter emitter) {
        CourseCardDatabase db = CourseCardDatabase.getInstance(BaseApplication.instance);
        item.collect = db.getCollectDao().findByItem(courseId, BaseApplication.instance.getCurrentUser().id, item.libraryId, item.itemId);
        emitter.onSuccess(Boolean.TRUE);
    }

    private static void postFavoriteResult(CourseCardItem item, Boolean toggled, Throwable error) {
        EventBus.getDefault().post(new PageState(toggled, item));
    }

    private static void noopVoid() {
    }

    private static void noopComplete() {
    }

    /**
     * One event type covers a missing network, a failed download and a lesson with no group.
     */
    private void postErrorEvent() {
        EventBus.getDefault().post(new CourseErrorEvent());
    }

    /**
     * Video: "start,length" from pos, so {start:0,length:4096} gives "0,4096". Card: front and
     * reverse pairs joined by ";", so front {0,512} and reverse {512,256} give "0,512;512,256",
     * but only when both sides exist. Otherwise the passed positions, "" from the caller, is
     * returned. Missing numbers read as 0.
     */
    private String buildTimeRange(JSONObject pos, JSONObject obj, String positions) {
        if (isVideoType) {
            if (pos != null)
                positions = pos.optLong("start") + "," + pos.optLong("length");
        } else {
            JSONObject rpos = pos.optJSONObject("reverse");
            if (obj != null && rpos != null)
                positions = obj.optLong("start") + ","
                        + obj.optLong("length") + ";"
                        + rpos.optLong("start") + ","
                        + rpos.optLong("length");
        }
        return positions;
    }

    private String getImagePath(String key) {
        return imageCache.get(key);
    }

    private void putImagePath(String key, String value) {
        imageCache.put(key, value);
    }

    private String getFilePath(String key) {
        return fileCache.get(key);
    }

    private void putFilePath(String key, String value) {
        fileCache.put(key, value);
    }

    private byte[] readCachedBytes(String key) {
        return byteCache.get(key);
    }

    private void putCachedBytes(String key, byte[] value) {
        byteCache.put(key, value);
    }

    /**
     * Each persist method inserts the whole paint object, whichever field changed.
     */
    private static void persistDrawState(PPTPaint state) {
        PPTDatabase.getInstance(BaseApplication.instance)
                .getPaintDao().insert(state);
    }

    private static void persistDrawMode(PPTPaint state) {
        PPTDatabase.getInstance(BaseApplication.instance)
                .getPaintDao().insert(state);
    }

    private static void persistDrawFlags(PPTPaint state) {
        PPTDatabase.getInstance(BaseApplication.instance)
                .getPaintDao().insert(state);
    }

    private static void persistDrawWidth(PPTPaint state) {
        PPTDatabase.getInstance(BaseApplication.instance)
                .getPaintDao().insert(state);
    }

    /**
     * Paths are serialized into their stored form first. The lesson's rows are then deleted and
     * the snapshot inserted, so the table holds exactly this set for the book and lesson.
     */
    private static void saveDrawingsToDb(ArrayList<PPTPageDrawing> holder, int bookId, int lessonId) {
        for (PPTPageDrawing d : holder)
            d.serializePaths();
        PPTPageDrawingDao dao = PPTDatabase.getInstance(BaseApplication.instance).getPageDrawingDao();
        dao.deleteByBookAndLesson(bookId, lessonId);
        dao.insertAll(holder);
    }

    /**
     * Deletes every stored page drawing for the book and lesson.
     */
    private static void clearDrawings(int bookId, int lessonId) {
        PPTDatabase.getInstance(BaseApplication.instance)
                .getPageDrawingDao()
                .deleteByBookAndLesson(bookId, lessonId);
    }
}
