package app.config;

import com.bravano.vvportal.BaseApplication;

import app.prefs.FunctionSettings;

/**
 * Values are fixed once by the static block on first use of the class; changing a host later has
 * no effect on the derived paths.
 */
public final class AppConfig {
    private static final String mainHost;
    private static final String mainForHost;
    public static final String managerPath;
    public static final String managerPhpPath;
    public static final String tempUrl;
    public static final String tempLogUrl;
    public static final boolean isAlternateHost;
    public static int versionCode;

    static {
        isStaging();
        // isStaging always returns false here, so mainHost and mainForHost take their second
        // choices, which differ.
        mainHost = isStaging() ? "api.service-a.example" : "api-stage.service-b.example";
        mainForHost = isStaging() ? "api.service-a.example" : "api.service-c.example";
        managerPath = buildManagerPath();
        managerPhpPath = buildManagerPhpPath();
        tempUrl = buildTempUrl();
        tempLogUrl = buildTempLogUrl();
        // Must run after both hosts are set; with the current values this is false because the two
        // hosts differ.
        isAlternateHost = getIsAlternateHost();
        // Read once at class load, so later changes to the limit value are not seen unless
        // versionCode is assigned again.
        versionCode = FunctionSettings.getLimitValue();
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    public static boolean isStaging() {
        return false;
    }

    public static String getProtocol() {
        // Evaluated on each call, so it follows the current useHttps value, unlike the cached
        // paths.
        return BaseApplication.instance.useHttps ?
                "https://" : "http://";
    }

    /**
     * The API server every request goes to: the system property "vvportal.baseUrl" when set (a
     * full URL such as "http://127.0.0.1:8080", e.g. a local stand-in for tests), else the main
     * host under the current protocol.
     */
    public static String getBaseUrl() {
        String baseUrl = System.getProperty("vvportal.baseUrl");
        return baseUrl != null ? baseUrl : getProtocol() + mainHost;
    }

    /**
     * Whether this build shows the mzyd partner page entry (purchase record and trial buttons on
     * the personal page); off here, like the staging switch.
     */
    public static boolean isMzydEnabled() {
        return false;
    }

    public static String getManagerUrl() {
        return getProtocol() + managerPath;
    }

    private static boolean getIsAlternateHost() {
        return !isStaging() && mainForHost.equals(mainHost);
    }

    private static String buildManagerPath() {
        return mainForHost + "/manager";
    }

    private static String buildManagerPhpPath() {
        return mainForHost + "/index.php/manager";
    }

    private static String buildTempUrl() {
        return getHttpUrl("/temp/");
    }

    private static String buildTempLogUrl() {
        return getHttpUrl("/templog/");
    }

    private static String getHttpUrl(String path) {
        return "http://" + mainHost + path;
    }
}
