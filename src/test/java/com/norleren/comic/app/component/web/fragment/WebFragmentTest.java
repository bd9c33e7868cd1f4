/*
 * Hosts a WebFragment inside a bare AppCompatActivity, aims it at a local StubServer, and drives
 * its WebView through Robolectric's ShadowWebView. setUp starts the server, points AppConfig's API
 * base at it and clears the H5 base. It then builds the fragment for the help page, commits it at
 * once and drains the main looper. Each test reads the shadow's last loaded URL, headers or data,
 * or calls the installed WebViewClient's callbacks directly. tearDown stops the server after every
 * test.
 */
package com.norleren.comic.app.component.web.fragment;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WebFragment in an activity (its host HelperWebActivity is not in the build yet: it needs the
 * data layer and LoginActivity), on a page of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    private StubServer server;
    private WebFragment fragment;

    @Before
    public void setUp() {
        // Port 0 lets the server take any free port, so the address is only known through
        // getBaseUrl after start.
        server = StubServer.start(0);
        AppConfig.setApiBaseUrl(server.getBaseUrl());
        // With the H5 base cleared, the first test expects baseH5Url to resolve to the h5 path
        // under the server's own address.
        AppConfig.setH5BaseUrl(null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = WebFragment.newInstance(AppConfig.baseH5Url() + AppConfig.helpPath);
        // commitNow creates the fragment's views before setUp returns, so mWebView, mProgressBar
        // and mRefreshLayout exist for every test. Idling the looper then runs anything the
        // fragment posted while it was created.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsThePageWithTheAppUserAgentAndSendsInitWhenLoaded() {
        ShadowWebView web = shadowOf(fragment.mWebView);
        // One trailing slash is stripped from the server base before the path is added, so the
        // expected URL never holds a double slash.
        assertEquals(server.getBaseUrl().replaceAll("/$", "") + "/h5/help.html", web.getLastLoadedUrl());
        assertEquals(AppConfig.UA(), web.getLastAdditionalHttpHeaders().get("User-Agent"));

        // ShadowWebView never finishes a load on its own, so onPageFinished is called by hand. The
        // fragment answers by loading an init call URL that carries the version name as JSON in
        // its fragment part.
        web.getWebViewClient().onPageFinished(fragment.mWebView, web.getLastLoadedUrl());
        assertEquals("elritix://jscall/init#{\"version\":\"" + AppConfig.versionName + "\"}", web.getLastLoadedUrl());
    }

    @Test
    public void failuresShowTheOfflineOrErrorPageFromAssets() {
        ShadowWebView web = shadowOf(fragment.mWebView);
        WebViewClient client = web.getWebViewClient();
        // ERROR_HOST_LOOKUP is expected to give the offline page and ERROR_FILE_NOT_FOUND the
        // general failure page. Both are loaded as data with a base URL, so the assertions read
        // the shadow's last loadDataWithBaseURL call.
        client.onReceivedError(fragment.mWebView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "x");
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("网络不可用"));
        client.onReceivedError(fragment.mWebView, WebViewClient.ERROR_FILE_NOT_FOUND, "404", "x");
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("页面加载失败"));
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        // Loading a blank page and hiding the progress bar first means the later checks can only
        // pass if the refresh reloads the help URL and shows the bar again.
        fragment.mWebView.loadUrl("about:blank");
        fragment.mProgressBar.setVisibility(View.GONE);
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // reads it to fire a refresh the way a pull gesture would.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(fragment.mRefreshLayout)).onRefresh();
        assertEquals(AppConfig.baseH5Url() + AppConfig.helpPath, shadowOf(fragment.mWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, fragment.mProgressBar.getVisibility());
        assertEquals(false, fragment.mRefreshLayout.isRefreshing());
    }

    @Test
    public void linksGoThroughTheRouter() {
        WebView view = fragment.mWebView;
        // A true result means the WebView does not load the book page itself; the fragment hands
        // the link to navigation, and the next assertion sees the started activity's action.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                AppConfig.baseH5Url() + "book/7.html"));
        assertEquals("elritix.intent.action.NAVIGATION",
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
