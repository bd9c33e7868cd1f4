/*
 * Checks the path from a web page into the app. JsBridge2 keeps a static registry of handler
 * methods, UrlRouter sends page URLs to handlers, to book screens or to an outside browser, and
 * JsBridge has handlers of its own and calls back into the page. Page calls are built from
 * AppConfig.jsUrlFormat with URL-encoded JSON, the same shape the router parses. Handler calls are
 * recorded in a static list that each test clears first, because the handlers are static methods
 * and cannot hold test state.
 */
package com.norleren.comic.app.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Static because the handlers are static methods; each echo appends "message|callback".
     */
    static final List<String> calls = new ArrayList<>();

    /** A page handler as JsBridgeRegistry's: public static (WebView, JSONObject, String). */
    public static final class Handlers {
        public static void echo(WebView view, JSONObject data, String callback) throws Exception {
            calls.add(data.getString("message") + "|" + callback);
        }

        /**
         * The wrong signature for a handler, so register must skip it; the test asserts it is not
         * found.
         */
        public static void notAHandler(String s) {
        }
    }

    private Activity activity;
    private WebView webView;

    @Before
    public void setUp() {
        calls.clear();
        // A real activity gives the WebView a context, and its shadow records each URL the view
        // loads.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
    }

    static String call(String name, String json) throws Exception {
        // Fills the format with the call name, which may carry "?callback", and with the
        // URL-encoded JSON.
        return String.format(AppConfig.jsUrlFormat, name, URLEncoder.encode(json, "UTF-8"));
    }

    @Test
    public void aPageCallReachesItsHandler() throws Exception {
        JsBridge2.register(Handlers.class);
        assertTrue(JsBridge2.hasHandler("echo"));
        assertFalse(JsBridge2.hasHandler("notAHandler"));

        // elritix://jscall/{name}?{callback}#{json}
        assertTrue(UrlRouter.route(webView, call("echo?cb", "{\"message\":\"你好\"}")));
        // An unknown name still counts as handled (true) but reaches no handler, so calls holds
        // only the echo.
        assertTrue(UrlRouter.route(webView, call("unknown", "{}")));
        assertEquals(1, calls.size());
        // Shows that the JSON was decoded back into UTF-8 text and that the query part became the
        // callback name.
        assertEquals("你好|cb", calls.get(0));
    }

    @Test
    public void aBookPageOpensTheBookAndOtherLinksTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String book = AppConfig.baseH5Url() + "book/12.html";
        // A book page of the site starts the app's own navigation action, carrying the same URL.
        assertTrue(UrlRouter.route(webView, book));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("elritix.intent.action.NAVIGATION", started.getAction());
        assertEquals(book, started.getDataString());

        // no browser installed: nothing opens
        assertTrue(UrlRouter.route(webView, "https://example.org/news.html"));
        // With no activity to resolve the intent nothing starts, yet route still reports the URL
        // as handled.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news.html"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for that VIEW intent lets the same URL open in it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertTrue(UrlRouter.route(webView, "https://example.org/news.html"));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/news.html", started.getDataString());
    }

    @Test
    public void jsBridgeHandlesItsOwnCallsAndAnswersThePage() throws Exception {
        JsBridge bridge = new JsBridge(activity);
        bridge.attach(webView);
        final List<Map<String, ?>> received = new ArrayList<>();
        bridge.registerHandler("pay", params -> {
            received.add(params);
            return null;
        });
        // Values keep their JSON types: type arrives as the number 1 while channel_id stays a
        // string.
        assertTrue(bridge.interceptUrlRequest(call("pay", "{\"channel_id\":\"20\",\"type\":1,\"order_fee\":\"6\"}")));
        assertEquals(1, received.size());
        assertEquals("20", received.get(0).get("channel_id"));
        assertEquals(1, received.get(0).get("type"));

        bridge.sendJsFunctionCall("onPayResult", "{\"code\":0}");
        // sendJsFunctionCall loads "javascript:name(json)" into the attached WebView.
        assertEquals("javascript:onPayResult({\"code\":0})", shadowOf(webView).getLastLoadedUrl());

        // a page of the site is not intercepted by name; book links open the book
        assertTrue(bridge.interceptUrlRequest(AppConfig.baseH5Url() + "book/3.html"));
        assertEquals("elritix.intent.action.NAVIGATION",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
