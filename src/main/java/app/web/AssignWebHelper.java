/*
 * Provides a query-string builder and a background resolver that turns a scanned short link into
 * the long exam link. The resolver runs on one shared thread. Before broadcasting, it compares a
 * generation counter, which reset bumps, with the value taken when the lookup began. A lookup
 * started before a reset therefore sends nothing.
 */
package app.web;

import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.fragments.BroadcastHelper;
import app.log.Logger;

/**
 * Helpers for the web pages the app opens and the local URLs it builds.
 */
public class AssignWebHelper {

    /**
     * Joins the entries as key=value pairs with "&", in the map's order. The values go in as
     * given; callers encode the ones that need it (e.g. Lesson.encodeSignature).
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes only between pairs: an empty map gives "", and a map of a=1 and
            // b=2 gives "a=1&b=2".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * A single thread, so lookups run one after another in the order open was called.
     */
    private static final ExecutorService RESOLVER = Executors.newSingleThreadExecutor();
    /** Bumped by reset(), so a lookup begun before it is dropped. */
    private static final AtomicInteger GENERATION = new AtomicInteger();

    /** Drops any scanned link still being followed. */
    public static void reset() {
        GENERATION.incrementAndGet();
    }

    /**
     * Follows a scanned (short) link's redirects, off the main thread, until it reaches the page
     * whose path holds pagePath, and hands that long link, with its parameters, to the exam screen
     * (broadcast exam_invigilate_long_url_get, KEY_PARAM_LONG_URL). A link that never gets there is
     * dropped.
     */
    public static void open(String url, String pagePath) {
        // Captured on the caller's thread before the task is queued, so a reset anywhere between
        // this call and the end of the lookup is detected.
        int generation = GENERATION.get();
        RESOLVER.execute(() -> {
            String current = url;
            try {
                // The loop makes at most five hops and stops early once the link holds pagePath or
                // a response has no Location header. A link that already holds pagePath makes no
                // request at all.
                for (int hop = 0; hop < 5 && current != null && !current.contains(pagePath); hop++) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
                    // Redirects are followed by hand, so every intermediate link can be tested for
                    // pagePath.
                    connection.setInstanceFollowRedirects(false);
                    // Reading the header makes the request; the connection is closed straight
                    // after, because only the Location value is used.
                    String location = connection.getHeaderField("Location");
                    connection.disconnect();
                    // Location may be relative, and resolving it against the current link keeps
                    // the scheme and host, so a Location of /exam/page becomes that path on the
                    // same host.
                    current = location == null ? null : new URL(new URL(current), location).toString();
                }
            } catch (Exception e) {
                // Any network or URL error ends the lookup without a broadcast.
                Logger.logException(e);
                return;
            }
            if (current != null && current.contains(pagePath) && generation == GENERATION.get()) {
                BroadcastHelper.sendBroadcast(new Intent("exam_invigilate_long_url_get").putExtra("KEY_PARAM_LONG_URL", current));
            }
        });
    }
}
