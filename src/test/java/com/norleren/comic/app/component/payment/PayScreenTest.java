/*
 * Tests PayActivity and its PayFragment, whose WebView page calls the app through URLs built with
 * AppConfig.jsUrlFormat. setUp starts the StubServer for each test and tearDown stops it. Each
 * test opens the activity from a plain host through PayActivity.start, then hands calls to the
 * fragment's WebViewClient as shouldOverrideUrlLoading would receive them from the page. Pay calls
 * must send channels 20, 17 and 19 to three different started screens, and interactProxy must
 * answer through a javascript: URL naming the page's failed or success function depending on
 * login. PAY_RESULT broadcasts decide whether a screen opened with autoBack finishes.
 */
package com.norleren.comic.app.component.payment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.norleren.comic.app.thirdpart.alipay.AlipayActivity;
import com.norleren.comic.app.thirdpart.nowpay.NowPayActivity;
import com.norleren.comic.testing.StandIn;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    /**
     * Assigned in setUp and passed back to StandIn.stop in tearDown, so each test gets its own
     * running server.
     */
    private StubServer server;

    @Before
    public void setUp() {
        com.norleren.comic.testing.PayResults.resetToast();
        server = StandIn.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /**
     * autoBack goes through start() into the launch intent; the returned activity is set up and
     * the main looper drained, so the fragment's first page load has already happened.
     */
    private PayActivity open(boolean autoBack) {
        // opened from a screen (the "me" tab, the reader's top-up ...)
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PayActivity.start(from, autoBack);
        // start() only records the launch on the host's shadow; building PayActivity from that
        // intent keeps the extras start() put there, autoBack among them.
        Intent intent = shadowOf(from).getNextStartedActivity();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PayFragment fragment(PayActivity activity) {
        return (PayFragment) activity.getSupportFragmentManager().findFragmentById(com.norleren.comic.R.id.container);
    }

    /**
     * Mimics the page invoking a native function: the name and the URL-encoded JSON are formatted
     * with AppConfig.jsUrlFormat and passed to the client the WebView holds. The boolean is the
     * client's shouldOverrideUrlLoading answer, true when the client handles the URL itself
     * instead of letting the WebView load it.
     */
    private static boolean call(PayFragment fragment, String name, String json) throws Exception {
        WebView view = fragment.mWebView;
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                String.format(AppConfig.jsUrlFormat, name, URLEncoder.encode(json, "UTF-8")));
    }

    @Test
    public void loadsThePayPage() {
        PayFragment fragment = fragment(open(false));
        // The page URL is baseH5Url plus payPage, and AppConfig.UA() travels as the User-Agent
        // among the extra headers of that same load.
        assertEquals(AppConfig.baseH5Url() + AppConfig.payPage, shadowOf(fragment.mWebView).getLastLoadedUrl());
        assertEquals(AppConfig.UA(), shadowOf(fragment.mWebView).getLastAdditionalHttpHeaders().get("User-Agent"));
    }

    @Test
    public void payRoutesByChannel() throws Exception {
        PayActivity activity = open(false);
        PayFragment fragment = fragment(activity);
        // signed-in account: orders need a user
        // (login through the account repository of the data layer)
        com.norleren.comic.app.provider.AppProviders.getAuthRepository().signUp("13800000001", "123456", "device-1").blockingGet();

        // Each pay call is followed by draining the main looper so the order's answer is delivered
        // before the started intent is read; here channel 20 must lead to AlipayActivity.
        assertTrue(call(fragment, "pay", "{\"channel_id\":\"20\",\"type\":\"1\",\"order_fee\":\"6\",\"user_coupon_id\":\"0\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlipayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(call(fragment, "pay", "{\"channel_id\":\"17\",\"type\":\"1\",\"order_fee\":\"6\",\"user_coupon_id\":\"0\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        // Channel 17 leaves as a navigation intent carrying a pay flag and a route in its data,
        // not as a named activity.
        assertEquals("elritix.intent.action.NAVIGATION", wechat.getAction());
        assertTrue(wechat.getBooleanExtra("pay", false));
        assertTrue(wechat.getDataString().startsWith("elritix://navigator/wechat/login?"));

        assertTrue(call(fragment, "pay", "{\"channel_id\":\"19\",\"type\":\"1\",\"order_fee\":\"6\",\"user_coupon_id\":\"0\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Channel 19 must lead to NowPayActivity.
        assertEquals(NowPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** "interactProxy": the server signs the page's request; the answer goes to the page's success or failed function. */
    @Test
    public void interactProxyAnswersThePage() throws Exception {
        PayFragment fragment = fragment(open(false));
        String request = "{\"action\":\"query\",\"params\":\"a=1\",\"success\":\"onOk\",\"failed\":\"onFailed\"}";
        assertTrue(call(fragment, "interactProxy", request));
        shadowOf(Looper.getMainLooper()).idle();
        // Without a signed-in user the request fails, so the fragment must load a javascript: URL
        // calling the failed function named in the request; the URL itself is the assertion
        // message when it does not match.
        assertTrue(shadowOf(fragment.mWebView).getLastLoadedUrl(), shadowOf(fragment.mWebView).getLastLoadedUrl().startsWith("javascript:onFailed("));

        // After signing in, the same request must reach the success function named in it.
        com.norleren.comic.app.provider.AppProviders.getAuthRepository().signUp("13800000001", "123456", "device-1").blockingGet();
        assertTrue(call(fragment, "interactProxy", request));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(fragment.mWebView).getLastLoadedUrl(), shadowOf(fragment.mWebView).getLastLoadedUrl().startsWith("javascript:onOk("));
    }

    @Test
    public void anUnknownChannelOrAFailedOrderIsToldOnScreen() throws Exception {
        PayFragment fragment = fragment(open(false));
        // The toast is read with no idle in between, so an unknown channel such as 99 is expected
        // to be rejected synchronously.
        call(fragment, "pay", "{\"channel_id\":\"99\",\"type\":\"1\",\"order_fee\":\"6\"}");
        assertEquals("不受当前版本支持的支付类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // no login: the server refuses the order, the page stays
        call(fragment, "pay", "{\"channel_id\":\"20\",\"type\":\"1\",\"order_fee\":\"6\",\"user_coupon_id\":\"0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.loadingDialog.isShowing());
        // At least two toasts: one for the unknown channel and at least one more after the refused
        // order, with the loading dialog closed.
        assertTrue(org.robolectric.shadows.ShadowToast.shownToastCount() >= 2);
    }

    @Test
    public void aPaidAnswerQueriesTheBalanceAndGoesBackWhenAsked() {
        PayActivity activity = open(true);
        // Status 1 is the paid answer; the next test sends status 0, and only the paid one must
        // finish an activity opened with autoBack.
        Intent paid = new Intent("elritix.intent.action.PAY_RESULT").putExtra("status", 1).putExtra("message", "支付成功");
        // A LocalBroadcastManager broadcast reaches only receivers registered with that same
        // manager, and draining the main looper delivers it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnpaidAnswerStaysOnThePage() {
        PayActivity activity = open(true);
        Intent unpaid = new Intent("elritix.intent.action.PAY_RESULT").putExtra("status", 0).putExtra("message", "已取消支付");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(unpaid);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
