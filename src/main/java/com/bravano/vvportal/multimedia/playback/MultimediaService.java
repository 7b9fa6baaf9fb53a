/*
 * Plays a book's lessons in the background. onStartCommand loads the lessons the user may open on
 * the app executor, then on the main thread fills playlist and calls play at the requested lesson.
 * play releases the previous MediaPlayer, turns the lesson's file into a URL, posts the track
 * events through postTrack and prepares a new player asynchronously. Each completion chains to the
 * next index until the list ends. The static playingItem, coursePlayback and instance are shared
 * with callers that hold no reference to the service, so the static helpers act on whichever
 * instance is live.
 */
package com.bravano.vvportal.multimedia.playback;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.bravano.vvportal.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.book.model.BannerTarget;
import app.book.model.Book;
import app.course.Lesson;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.entry.CoursePriceUtil;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import app.manager.AppManager;
import event.CourseNameEvent;
import event.CoverChangedEvent;
import event.PlayNextEvent;
import event.RichUrlEvent;
import loader.BookLoadTask;

/**
 * Background playback of a multimedia book or course: plays the book's lessons (KEY_BOOK_ID, from
 * KEY_BOOK_LESSON_ID on) one after another with Android's MediaPlayer and tells the player screen
 * what plays (CourseNameEvent with the next track, RichUrlEvent, CoverChangedEvent). The lessons
 * are those stored, or, when the book's detail was not read yet (a book opened from the shelf),
 * those of the book's detail read from the server; only the lessons the course menu lets the user
 * open are played. A null playing item means nothing plays. Bound (MediaBinder), it tells the
 * lesson that plays.
 */
public class MultimediaService extends Service {
    /**
     * Set only once a non-empty playlist is in, and cleared by stopPlayback and onDestroy; callers
     * read it to learn which book plays.
     */
    private static BannerTarget playingItem;
    private static boolean coursePlayback;
    /**
     * The live service, set in onCreate and cleared in onDestroy; the static helpers and the
     * posted result of a background load compare against it.
     */
    private static MultimediaService instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MediaBinder binder = new MediaBinder();
    private final List<Lesson> playlist = new ArrayList<>();
    private MediaPlayer player;
    /**
     * Position in playlist of the current track: -1 until a playlist is in, which getPlayingLesson
     * and refresh both test.
     */
    private int index = -1;
    private String bookName;

    public static BannerTarget getPlayingItem() {
        return playingItem;
    }

    public static boolean isCoursePlayback() {
        return playingItem != null && coursePlayback;
    }

    /**
     * Stops the playback when it is of this book.
     */
    public static void stopPlayback(int bookId) {
        // Only the given book's playback is stopped; another id leaves it running. The statics are
        // cleared first, so isCoursePlayback is false even before onDestroy runs.
        if (playingItem != null && playingItem.id == bookId) {
            playingItem = null;
            coursePlayback = false;
            BaseApplication.instance.stopService(new Intent(BaseApplication.instance, MultimediaService.class));
        }
    }

    /** Pauses or resumes the playing track; true when it plays afterwards. */
    public static boolean togglePause() {
        // With no live service, or before the first track has set up a player, there is nothing to
        // toggle, so it reports false.
        MediaPlayer player = instance == null ? null : instance.player;
        if (player == null) {
            return false;
        }
        if (player.isPlaying()) {
            player.pause();
            return false;
        }
        player.start();
        return true;
    }

    /** Tells the screen again what plays, for a panel that has just been made. */
    public static void refresh() {
        // index >= 0 keeps postTrack from reading playlist.get(-1) before the first track is
        // chosen.
        if (instance != null && instance.index >= 0) {
            instance.postTrack();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registration lets onPlayNextEvent receive PlayNextEvent on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        int bookId = intent.getIntExtra("KEY_BOOK_ID", -1);
        int bookType = intent.getIntExtra("KEY_BOOK_TYPE", -1);
        int lessonId = intent.getIntExtra("KEY_BOOK_LESSON_ID", -1);
        // Kept on the instance for postTrack; each start replaces it, even while an earlier start
        // is still loading.
        bookName = intent.getStringExtra("KEY_BOOK_NAME");
        // The database reads and the blocking network call run off the main thread, and the result
        // comes back through mainHandler.
        BaseApplication.instance.executor.execute(() -> {
            Book book = BookLoadTask.loadBook(bookId);
            Account account = DbSessionManager.getInstance().openDatabase();
            BookContext context = ExtraDbManager.getInstance().openDatabase();
            List<Lesson> lessons = new ArrayList<>();
            try {
                List<Lesson> stored = AppManager.getInstance().loadLessons(context, bookId);
                // Opened from the shelf, the book's detail (with its lessons) was not read yet: read it here.
                if (stored.isEmpty()) {
                    // blockingGet waits on this executor thread; once the detail is stored, the
                    // lessons and the book are read again, so the trial page and purchase state
                    // below reflect it.
                    ResponseParser.fetchBookDetail(account, context, ApiClient.fetchBookInfoRx(false, book.companyId,
                            book.companyIdentifier, book.identifier, bookId).blockingGet().first, true);
                    stored = AppManager.getInstance().loadLessons(context, bookId);
                    book = BookLoadTask.loadBook(bookId);
                }
                // As the course menu: every lesson of a free or bought book, else its trial lessons.
                int freeType = CoursePriceUtil.getFreeType(book, book.chargeType, book.getPurchaseState());
                // Example: for a trial book with trialPage 3, lessons with lessonKey 1, 2 and 3
                // are kept and those from 4 on are dropped.
                for (Lesson lesson : stored) {
                    if (freeType == 0 || lesson.lessonKey <= book.trialPage) lessons.add(lesson);
                }
            } catch (Exception e) {
                // On any failure, lessons keeps what was added so far, possibly nothing, and an
                // empty list then stops the service below.
                Logger.logError(e);
            } finally {
                DbSessionManager.getInstance().closeDatabase();
                ExtraDbManager.getInstance().closeDatabase();
            }
            mainHandler.post(() -> {
                if (instance != this) {
                    // The service was stopped meanwhile: nothing plays.
                    return;
                }
                // A new start replaces any earlier list; the old player keeps sounding until play
                // releases it.
                playlist.clear();
                index = -1;
                if (lessons.isEmpty()) {
                    // Nothing the user may open: nothing plays.
                    stopSelf();
                    return;
                }
                playlist.addAll(lessons);
                playingItem = new BannerTarget(bookId, bookType);
                coursePlayback = true;
                // Falls back to the first lesson when lessonId is -1 or not in the list; when ids
                // repeat, the last match wins.
                int start = 0;
                for (int i = 0; i < playlist.size(); i++) {
                    if (playlist.get(i).lessonId == lessonId) {
                        start = i;
                    }
                }
                play(start);
            });
        });
        return START_NOT_STICKY;
    }

    /** The lesson that plays, or null before the playlist is in. */
    public Lesson getPlayingLesson() {
        return index < 0 ? null : playlist.get(index);
    }

    /** The play-next choice: the next track, or this one again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNextEvent(PlayNextEvent event) {
        // With next false the current index is replayed. Before a playlist is in, or past the last
        // track, the position is out of range and play does nothing.
        play(event.next ? index + 1 : index);
    }

    private void play(int position) {
        // Out-of-range positions end playback quietly: completion of the last track calls
        // play(size) and stops here, leaving index and the finished player as they are.
        if (position < 0 || position >= playlist.size()) {
            return;
        }
        index = position;
        release();
        Lesson lesson = playlist.get(position);
        String url = lesson.fileName;
        // Relative names are joined to the media base URL, so "a/1.mp3" becomes mediaBaseUrl +
        // "/a/1.mp3"; names starting with "http" or "/" pass unchanged.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("/")) {
            url = BaseApplication.instance.serverConfig.mediaBaseUrl + "/" + url;
        }
        // The screen is told about the new track before preparation starts, so it updates even if
        // the source then fails.
        postTrack();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            // Sound begins only when asynchronous preparation completes; completion reads index at
            // that moment to pick the next track.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> play(index + 1));
            player.prepareAsync();
        } catch (Exception e) {
            // If building the source throws, the listeners after it are never attached, so this
            // track does not advance on its own.
            Logger.logError(e);
        }
    }

    private void postTrack() {
        // Callers ensure index is valid; next is null on the last track.
        Lesson lesson = playlist.get(index);
        String next = index + 1 < playlist.size() ? playlist.get(index + 1).lessonName : null;
        EventBus.getDefault().post(new CourseNameEvent(bookName, lesson.lessonName, next));
        // A null cover is posted with every track, followed by the lesson for its rich content.
        EventBus.getDefault().post(new CoverChangedEvent(null));
        EventBus.getDefault().post(new RichUrlEvent(lesson));
    }

    private void release() {
        if (player != null) {
            player.release();
            // Nulling it after release lets togglePause see that there is no player.
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        release();
        // Clearing instance makes a background load still running drop its result in the posted
        // step of onStartCommand.
        instance = null;
        playingItem = null;
        coursePlayback = false;
        super.onDestroy();
    }

    public class MediaBinder extends Binder {
        public MultimediaService getService() {
            // Hands a bound client the live instance, so it can call getPlayingLesson.
            return MultimediaService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
