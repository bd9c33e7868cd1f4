/*
 * Runs the handlers that JsBridgeRegistry registers into JsBridge2 against a StubServer, reaching
 * them the way a page does. A URL built from AppConfig.jsUrlFormat is routed by UrlRouter, then
 * the main looper is drained so that toasts, started activities and JavaScript answers have
 * happened. Each test starts a new server, repeats the registration and signs in where a handler
 * needs an account. Results are read from the shadows: the latest toast, the next activity the
 * host started and the WebView's last loaded URL.
 */
package com.norleren.comic.app.common.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.norleren.comic.app.bridge.JsBridge2;
import com.norleren.comic.app.bridge.UrlRouter;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.thirdpart.alipay.AlipayActivity;
import com.norleren.comic.app.thirdpart.nowpay.NowPayActivity;
import com.norleren.comic.testing.PayResults;
import com.norleren.comic.testing.StandIn;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The handlers the web pages call (JsBridge2, filled at the program's start by JsBridgeRegistry.register()). */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeRegistryTest {
    private StubServer server;
    private Activity activity;
    private WebView web;

    @Before
    public void setUp() {
        PayResults.resetToast();
        server = StandIn.start(RuntimeEnvironment.getApplication());
        JsBridgeRegistry.register();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new WebView(activity);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    private void call(String name, String query, String json) throws Exception {
        // A null query means no callback; otherwise the query follows "?" as the callback name.
        assertTrue(UrlRouter.route(web, String.format(AppConfig.jsUrlFormat,
                query == null ? name : name + "?" + query, URLEncoder.encode(json, "UTF-8"))));
        // Runs the handler's posted work before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersThePagesHandlers() {
        // Every one of the six names must be present; the message names any that is missing.
        for (String name : new String[]{"showMessage", "interactProxy", "queryBookshelf", "addToBookshelf", "pay", "login"}) {
            assertTrue(name, JsBridge2.hasHandler(name));
        }
    }

    @Test
    public void showMessageAndLogin() throws Exception {
        call("showMessage", null, "{\"message\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        call("login", null, "{}");
        assertEquals("com.norleren.comic.app.component.authorization.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payRoutesByChannel() throws Exception {
        // Payment needs a signed-in account; blockingGet makes sure the sign-up has finished
        // before the call.
        AppProviders.getAuthRepository().signUp("13800000001", "123456", "device-1").blockingGet();
        call("pay", null, "{\"channel_id\":\"20\",\"type\":\"1\",\"order_fee\":\"6\"}");
        // The channel_id picks the route: 20 opens AlipayActivity, 17 a navigator link, 19
        // NowPayActivity, and 5 only a toast saying the version lacks that method.
        assertEquals(AlipayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        call("pay", null, "{\"channel_id\":\"17\",\"type\":\"1\",\"order_fee\":\"6\"}");
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertTrue(wechat.getDataString().startsWith("elritix://navigator/wechat/login?"));
        call("pay", null, "{\"channel_id\":\"19\",\"type\":\"1\",\"order_fee\":\"6\"}");
        assertEquals(NowPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        call("pay", null, "{\"channel_id\":\"5\",\"type\":\"1\",\"order_fee\":\"6\"}");
        assertEquals("当前版本不支持该支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToBookshelfThenQueryIt() throws Exception {
        AppProviders.getAuthRepository().signUp("13800000001", "123456", "device-1").blockingGet();
        call("queryBookshelf", "onShelf", "{\"book_id\":10004}");
        // Before the add, no onShelf answer has been loaded: either nothing was loaded or the last
        // URL is something else.
        assertTrue(shadowOf(web).getLastLoadedUrl() == null || !shadowOf(web).getLastLoadedUrl().startsWith("javascript:onShelf"));
        call("addToBookshelf", "onAdded", "{\"book_id\":10004}");
        // A successful add answers its callback with status success and confirms with a toast.
        assertEquals("javascript:onAdded({\"status\":\"success\"})", shadowOf(web).getLastLoadedUrl());
        assertEquals("已加入书架收藏", ShadowToast.getTextOfLatestToast());
        call("queryBookshelf", "onShelf", "{\"book_id\":10004}");
        // the shelf is read from the cache's own query thread
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:onShelf"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("javascript:onShelf({\"status\":\"success\"})", shadowOf(web).getLastLoadedUrl());
    }
}
