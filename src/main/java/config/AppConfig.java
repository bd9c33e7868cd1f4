package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.UUID;

/**
 * App-wide settings: the addresses the app calls (API base URL, H5 pages), the app's own URI
 * scheme and hosts, push topics, pay channels and the WeChat app id.
 *
 * Every address points at this machine by default (http://127.0.0.1:8080/). It can be changed
 * with the system properties {@code comic.api.baseUrl} / {@code comic.h5.baseUrl}, or with
 * {@link #setApiBaseUrl(String)} / {@link #setH5BaseUrl(String)} (ConfigInitializer, tests).
 */
public final class AppConfig {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /** Scheme of the app's own URIs: JS calls from web pages and NAVIGATION intents. */
    public static final String appScheme = "elritix";
    /** Host of JS calls: appScheme://jsCallHost/action#urlEncodedJson (see UrlRouter). */
    public static final String jsCallHost = "jscall";
    /** Host of links that open another app. */
    public static final String openAppHost = "openapp";
    /** Host of web pages that ask for a login ("auth" query parameter). */
    public static final String authHost = "auth.app";
    /** Host of NAVIGATION URIs (same value as the string resource js_bridge_navigator_host). */
    public static final String navigatorHost = "navigator";
    /** Format of a JS call URL: action, then the data (JsBridge2.buildUrl). */
    public static final String jsUrlFormat = appScheme + "://" + jsCallHost + "/%s#%s";

    /** Push topics: always subscribed, always subscribed, and the one the push switch controls. */
    public static final String pushTopicPrimary = "update";
    public static final String pushTopicSecondary = "bookshelf";
    public static final String pushTopicOptional = "recommend";
    public static final String PUSH_CATEGORY = pushTopicOptional;

    public static final String BUILD_FLAVOR = "official";
    public static final String BUILD_TYPE = "release";

    /** H5 paths, relative to {@link #baseH5Url()}. */
    public static final String payPage = "pay.html";
    public static final String helpPath = "help.html";

    /** Filled from the package by {@link #init(Context)}. */
    public static String versionName = "1.0";
    public static String appVersion = "1";

    private static String apiBaseUrl = System.getProperty("comic.api.baseUrl", DEFAULT_BASE_URL);
    private static String h5BaseUrl = System.getProperty("comic.h5.baseUrl");
    private static String wechatAppId = System.getProperty("comic.wechat.appId", "wx0000000000000000");
    private static String cacheDir;
    private static String userAgent;

    private AppConfig() {
    }

    /** Reads the version and the cache directory of the running app. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            if (info.versionName != null) versionName = info.versionName;
            appVersion = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
            // keeps the defaults
        }
        cacheDir = new File(app.getCacheDir(), "webview").getAbsolutePath();
        userAgent = null;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /** Base URL of the comic API; ends with '/'. */
    public static String baseUrl() {
        return withSlash(apiBaseUrl);
    }

    public static void setApiBaseUrl(String url) {
        apiBaseUrl = url;
    }

    /** Base URL of the H5 pages; ends with '/'. Defaults to the API server's h5/ folder. */
    public static String baseH5Url() {
        return h5BaseUrl != null ? withSlash(h5BaseUrl) : baseUrl() + "h5/";
    }

    public static void setH5BaseUrl(String url) {
        h5BaseUrl = url;
    }

    public static String baseH5UrlHost() {
        return Uri.parse(baseH5Url()).getHost();
    }

    public static String wechatAppId() {
        return wechatAppId;
    }

    public static void setWechatAppId(String appId) {
        wechatAppId = appId;
    }

    /** Pay channel ids as the pay page sends them. */
    public static String channelAlipay() {
        return "20";
    }

    public static String channelWechat() {
        return "17";
    }

    public static String channelNowPay() {
        return "19";
    }

    /** User-Agent of the app's HTTP calls and web views. */
    public static String UA() {
        if (userAgent == null) {
            userAgent = "ComicApp/" + versionName + " (Linux; Android " + Build.VERSION.RELEASE + "; "
                    + Build.MODEL + ")";
        }
        return userAgent;
    }

    /** Directory of the web view cache. */
    public static String webViewCacheDir() {
        return cacheDir != null ? cacheDir : new File(System.getProperty("java.io.tmpdir"), "webview").getAbsolutePath();
    }

    /** An id made once per installation and kept in the app's settings. */
    public static synchronized String getInstallId(Context context) {
        SharedPreferences prefs = AppSettings.getPreferences(context);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
