/*
 * Holds the state the whole app shares in one Application subclass, published through the static
 * instance field in onCreate, so instance is null until Android has created the application, and
 * every static helper here assumes it is set. It owns the executors, each a separate queue so one
 * kind of work runs in order without waiting behind another kind, and a lazily created Volley
 * RequestQueue. Most other fields are plain public state that screens set and read directly; the
 * nested classes group settings, server time, statistics and storage addresses, and several of
 * them reach back through instance.
 */
package com.bravano.vvportal;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bravano.vvportal.datasource.bean.AppInfo;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.bravano.vvportal.datasource.bean.SortConfig;
import com.bravano.vvportal.dict.main.data.bean.ServerTimeOffset;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.entry.QrCodeHelper;
import app.book.model.ThirdUser;
import app.db.ApiStat;
import app.book.model.User;
import app.prefs.AppPreferences;
import baby.BabyInfo;
import promo.DistributorInfo;
import promo.PromoInfo;

/**
 * The application object: the app's shared state, reached through {@link #instance}.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate, which Android runs before any activity or service of the app starts; it is
     * read from any thread after that.
     */
    public static BaseApplication instance;

    // Executors. None starts a thread before its first task.

    /** Network requests and other background work; a pool of "app-worker" threads. */
    public final Executor executor = Executors.newCachedThreadPool(threads("app-worker"));
    /** The start-up chain (app info, token, login, user info), one task at a time on "app-init". */
    public final Executor initExecutor = Executors.newSingleThreadExecutor(threads("app-init"));
    /** Local database reads and writes, in order, on the single "app-db" thread. */
    public final Executor dbExecutor = Executors.newSingleThreadExecutor(threads("app-db"));
    /** Reading records and stats, a queue apart from executor's loads, on "app-background". */
    public final Executor backgroundExecutor = Executors.newSingleThreadExecutor(threads("app-background"));
    /** Scanned QR code actions, one at a time on "app-qr". */
    public final Executor qrExecutor = Executors.newSingleThreadExecutor(threads("app-qr"));
    /** The viewer's book load tasks (AsyncTask.executeOnExecutor), in order on "app-book". */
    public final Executor bookExecutor = Executors.newSingleThreadExecutor(threads("app-book"));

    // Network

    private RequestQueue requestQueue;
    /** The X-SEQ request counter; continues from the stored value. */
    public int requestSeq;
    public boolean useHttps = true;
    /** Armed once per run: the first certificate failure resends its request once. */
    public boolean sslRetry = true;
    /** The sales channel sent as X-MK / marketId. */
    public String marketId = "";

    // The account

    private volatile User user;
    /** The stored second account, restored when the current one goes. */
    public User backupUser;
    /** The user a forced-change login (loginType 2) returned; requests carry its id meanwhile. */
    public User tempUser;
    /** A third-party sign-in waiting to be bound to a phone number. */
    public ThirdUser thirdUser;
    /** The avatar a third-party sign-in brought, sent along when it is bound. */
    public Bitmap thirdUserAvatar;
    /** 1 or 2 for the special login flows; 0 otherwise. */
    public int loginType;
    /** forceLogin of the last parsed user: 0, 1 or 2. */
    public int forceLoginState;
    public boolean loginFromViewer;
    public boolean viewerLoggedIn;
    public Object accountCache;

    // App and server configuration

    public AppInfo appInfo = new AppInfo();
    public final ServerConfig serverConfig = new ServerConfig();
    public final AppSettings appSettings = new AppSettings();
    public SortConfig sortConfig = new SortConfig();
    public final TimeManager timeManager = new TimeManager();
    public final Theme theme = new Theme();
    public final OrgConfig orgConfig = new OrgConfig();
    /**
     * Null until assigned; nothing in onCreate sets it.
     */
    public Storage storage;
    /** The last server time, in seconds. */
    public long serverTime;
    /**
     * Null until the first offset is saved, and TimeManager falls back to the device clock until
     * then.
     */
    public ServerTimeOffset serverTimeOffset;
    /** Where the usage statistics go, from /data/getStatConfig. */
    public ApiStat apiStat;
    public String appName = "";
    public String bookshelfName = "";
    public String companyInfoKey;
    public String dbKeySuffix = "";
    public String bookTagValue;
    public boolean flagTagEnabled;
    public boolean bookTagEnabled;
    public boolean learnFeatureOn;

    // Organisations

    /** The company purchase a QR code carried. */
    public PromoInfo companyBuyInfo;
    /** The distributor and promotion a QR code carried. */
    public DistributorInfo distributionInfo;
    /**
     * The LiveData starts with no value, so getOrg returns null until the first load.
     */
    private final MutableLiveData<List<OrgBean>> orgData = new MutableLiveData<>();
    /** The user's trainings with their lessons, as last loaded; the org pages and the shelf's learn mode show them. */
    private final MutableLiveData<List<UserGradeTrainingWithLessons>> userTrainings = new MutableLiveData<>();
    /** The training statistics: UserGradeTrainingStat by training id, and the user they are for under "userId". */
    private final StatCache statCache = new StatCache();
    public BabyInfo babyInfo;

    // Reader and screen state

    /** The book to open once the shelf is ready; -1 for none. */
    public int pendingBookId = -1;
    public boolean pendingBookOpening;
    /** The lesson the course menu selects when it binds; -1 for none. */
    public int pendingLessonId = -1;
    /** The download to delete when login returns; 0 for none. */
    public int pendingDownloadId;
    public boolean isBookOpen;
    public int openBookId = -1;
    public boolean hasCurrentNode;
    public int currentNodeId;
    /** The word the dictionary search is for; results for another word are dropped. */
    public String currentDictWord = "";
    public boolean refreshing;
    public boolean dataChanged;
    public boolean onlineVideoStarted;
    public boolean pictureSelectorOpened;
    public boolean isPickingFile;
    public boolean courseFlag;
    public boolean detailOpened;
    public boolean specialTabMode;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code running from here on, including the calls below, finds instance set.
        instance = this;
        requestSeq = AppPreferences.getSeq();
        // The tokens saved by earlier runs; every request carries them ("" before the first).
        AppPreferences.reportAppTokens();
    }

    private static ThreadFactory threads(final String name) {
        final AtomicInteger count = new AtomicInteger();
        // Names threads name-1, name-2 and so on, with one counter per factory, so executor's
        // third thread is app-worker-3.
        return runnable -> new Thread(runnable, name + "-" + count.incrementAndGet());
    }

    private synchronized RequestQueue getRequestQueue() {
        // Synchronized so that two first callers on different threads cannot create two queues;
        // Volley.newRequestQueue also starts the queue's threads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public void addToQueue(Request<?> request) {
        getRequestQueue().add(request);
    }

    /** Cancels every queued request whose tag equals tag. */
    public void cancelRequests(Object tag) {
        // Volley throws IllegalArgumentException for a null tag.
        getRequestQueue().cancelAll(tag);
    }

    /**
     * The account in use; a guest (userType 2) when nobody is logged in, null before one is
     * loaded. (Not getUser(): Context has a getUser() of its own.)
     */
    public User getCurrentUser() {
        return user;
    }

    public void setCurrentUser(User user) {
        // Takes effect for every thread at once through the volatile field; null clears the
        // account until another one is set.
        this.user = user;
    }

    /**
     * The user the reader's and the downloads' rows are kept under (UserClassBookDao keys its
     * relations by this id): the account in use, null before one is loaded.
     */
    public User getClassroom() {
        // Returns the same object as getCurrentUser, so the two can never disagree.
        return user;
    }

    public AppSettings getSettings() {
        return appSettings;
    }

    /** The user's organisations, as last loaded. */
    public MutableLiveData<List<OrgBean>> getOrgData() {
        return orgData;
    }

    /** The user's organisation: the first one loaded, or null. */
    public OrgBean getOrg() {
        // Reads the LiveData's last value directly, which works off the main thread; it returns
        // null before the first load and for an empty list.
        List<OrgBean> orgs = orgData.getValue();
        return orgs == null || orgs.isEmpty() ? null : orgs.get(0);
    }

    public MutableLiveData<List<UserGradeTrainingWithLessons>> getUserTrainings() {
        return userTrainings;
    }

    public StatCache getStatCache() {
        return statCache;
    }

    /**
     * Static so callers need no reference, but it writes through instance and so needs onCreate to
     * have run. Opening sets both fields; closing sets openBookId to -1 whatever bookId is passed.
     */
    public static void setBookReading(int bookId, boolean reading) {
        instance.isBookOpen = reading;
        instance.openBookId = reading ? bookId : -1;
    }

    public void onReaderClosed() {
        // The -1 makes no difference: with reading false, openBookId becomes -1 anyway.
        setBookReading(-1, false);
    }

    /**
     * Reads the stored company purchase and distributor of this app and server again (an empty
     * one when none is stored).
     */
    public void loadPromotionInfo() {
        // Both fields are overwritten, so a purchase or distributor from an earlier QR code is
        // dropped.
        companyBuyInfo = QrCodeHelper.loadPromoInfo();
        distributionInfo = QrCodeHelper.loadDistributor();
    }

    /** Server clock, from the last offset saved (serverTimeOffset). */
    public static class TimeManager {

        /** Now by the server's clock, in seconds; the device clock until an offset is known. */
        public long getServerRealTimeSecond() {
            // Read once into a local, so the null check and the arithmetic below use the same
            // offset even if serverTimeOffset is replaced meanwhile.
            ServerTimeOffset offset = instance.serverTimeOffset;
            long now = System.currentTimeMillis();
            if (offset == null) {
                return now / 1000L;
            }
            // Adds the device time passed since the offset was saved to the server time saved with
            // it, both in milliseconds like now: server 1,000,000, local 900,000 and now 905,000
            // give 1,005,000, returned as 1005 seconds. The division truncates, and moving the
            // device clock shifts the result by the same amount.
            return (offset.getServerTime() + now - offset.getLocalTime()) / 1000L;
        }
    }

    /** The organisation switches of the app info. */
    public static class OrgConfig {
        /** Trainings (learn mode) are on when the app info's ORG_STATUS is 1. */
        public boolean isTrainingOpen() {
            // Read from the preferences on every call, so it follows the latest stored value.
            return AppPreferences.getOrgStatus() == 1;
        }
    }

    /** The training statistics table; put() hands it to the observers on the main thread. */
    public static class StatCache extends MutableLiveData<Hashtable<String, Object>> {
        /** The current user's table: the one kept when it is theirs, else a new one with their id under "userId". */
        public Hashtable<String, Object> get() {
            Hashtable<String, Object> stats = getValue();
            // The match needs the stored "userId" to be an Integer equal to the user's id; a table
            // from another user, or no table, gives a fresh one, which is not kept until put is
            // called with it.
            if (stats == null || !Integer.valueOf(instance.getCurrentUser().id).equals(stats.get("userId"))) {
                stats = new Hashtable<>();
                stats.put("userId", instance.getCurrentUser().id);
            }
            return stats;
        }

        public void put(Hashtable<String, Object> stats) {
            // postValue may be called from any thread; if several puts come before the main thread
            // runs, observers see only the last table.
            postValue(stats);
        }
    }

    /** Server addresses the app info does not carry. */
    public static class ServerConfig {
        /** Where the viewer's videos and their .jpg covers are. */
        public String mediaBaseUrl;
        /** Prefix of a share link. */
        public String shareUrlBase;
    }

    /** The app setting values the server sends with the app info. */
    public static class AppSettings {
        public String primaryValue;
        public String secondaryValue;
        public String extraValue;
        /** When set, item kind 29 keeps its own type instead of counting as a book (KindChecks.normalizeKind). */
        public boolean keepKind29;

        public boolean keepsKind29() {
            return keepKind29;
        }

        public void setPrimaryValue(String primaryValue) {
            this.primaryValue = primaryValue;
        }

        public void setSecondaryValue(String secondaryValue) {
            this.secondaryValue = secondaryValue;
        }

        public void setExtraValue(String extraValue) {
            this.extraValue = extraValue;
        }
    }

    /** The colours and login cover ThemeSettings applies. */
    public static class Theme {
        public int mainColor;
        public String loginCoverUrl;

        public void update(int mainColor, String loginCoverUrl) {
            this.mainColor = mainColor;
            this.loginCoverUrl = loginCoverUrl;
        }
    }

    /**
     * The server's file addresses the download worker fetches from (DownloadFileUtil
     * .getFilePathForType): primaryDir for type 103 files, secondaryDir for the others. The download
     * scheduler (DownloadLocks) sets them from the settings.
     */
    public static class Storage {
        /**
         * Final, so changing an address means assigning a new Storage to BaseApplication.storage.
         */
        public final String primaryDir;
        public final String secondaryDir;

        public Storage(String primaryDir, String secondaryDir) {
            this.primaryDir = primaryDir;
            this.secondaryDir = secondaryDir;
        }
    }

    /**
     * Created with the application; it keeps no data itself, and each put writes the file anew.
     */
    private final StatStore statStore = new StatStore();

    /** Where the training statistics table is kept between runs. */
    public StatStore getStatStore() {
        return statStore;
    }

    /** Writes the training statistics table to the file "training_stat" in the app's files. */
    public static class StatStore {
        public void put(Hashtable<String, Object> stats) {
            // try-with-resources closes the stream even when writing fails; FileOutputStream
            // truncates the file, so each put replaces the earlier table.
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(
                    new java.io.FileOutputStream(new File(instance.getFilesDir(), "training_stat")))) {
                // Every value in the table must be Serializable, or writeObject throws
                // NotSerializableException; being an IOException, it is logged, and the file is
                // left partly written.
                out.writeObject(stats);
            } catch (java.io.IOException e) {
                app.log.Logger.logError(e);
            }
        }
    }
}
