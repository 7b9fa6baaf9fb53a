/*
 * Test helpers that change process-wide state the app reads: the active network's capabilities in
 * Robolectric's ConnectivityManager shadow, and the system property vvportal.baseUrl. start and
 * stop must be paired, as the tests do in finally, so the property never outlives its server.
 * freshEventBus and page do not depend on either.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The stand-in backend on this machine for a run under Robolectric: a Wi-Fi network with internet,
 * as on a device, and the app pointed at the server (vvportal.baseUrl).
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static StandInServer start() throws IOException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is marked as Wi-Fi with internet, so app code that checks
        // connectivity before a request finds a usable network.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        StandInServer server = new StandInServer();
        server.start();
        // Set from the running server, so start must come before the screen under test is opened,
        // as ScanCodeTest does.
        System.setProperty("vvportal.baseUrl", server.getBaseUrl());
        return server;
    }

    /**
     * A fresh default event bus. The bus outlives a test in one JVM: pages of earlier tests stay
     * subscribed, and its main-thread poster stays "active" when the sandbox drops its pending
     * message between tests, after which it delivers nothing more.
     */
    public static void freshEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() builds a new bus; old
        // subscribers and the stuck poster stay behind with the old instance.
        bus.set(null, null);
    }

    /** The page at url as a browser gets it (GET); fails unless it is served (200). */
    public static String page(String url) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // Any status other than 200 fails the calling test, with the URL and the status code in
        // the message.
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(url + " answered " + connection.getResponseCode());
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static void stop(StandInServer server) {
        server.stop();
        // Clearing the property keeps a later test from reaching a server that has already
        // stopped.
        System.clearProperty("vvportal.baseUrl");
    }
}
