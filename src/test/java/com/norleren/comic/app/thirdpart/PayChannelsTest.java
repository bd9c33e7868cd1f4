/*
 * Starts each pay channel's activity under Robolectric and checks the result it sends, as
 * collected by PayResults. setUp takes the application and calls PayResults.resetToast. Each test
 * then listens, waits with await or reads received in order, and checks the status and message
 * extras and that the activity is finishing. The statuses these tests expect are 1 when paid, 0
 * when not paid or cancelled, and -1 when the channel cannot proceed.
 */
package com.norleren.comic.app.thirdpart;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.norleren.comic.app.thirdpart.nowpay.NowPayActivity;
import com.norleren.comic.app.thirdpart.wechat.WechatPayActivity;
import com.norleren.comic.testing.PayResults;
import com.norleren.comic.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import config.ApiUrlBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PayResults.resetToast();
    }

    @Test
    public void nowPayAnswersNotPaid() throws Exception {
        // Listening starts before setup, because the activity may answer while it is being created
        // and a later listener would miss that.
        PayResults results = PayResults.listen(app);
        ActivityController<NowPayActivity> controller = Robolectric.buildActivity(NowPayActivity.class,
                new Intent(app, NowPayActivity.class).putExtra("params", "mhtOrderNo=S1&mhtOrderAmt=6")).setup();
        // await waits up to 2000 ms for the result intent.
        Intent result = results.await(2000);
        assertNotNull(result);
        // 99 is only a default outside the expected statuses, so a missing status extra fails the
        // assertion instead of passing by chance.
        assertEquals(0, result.getIntExtra("status", 99));
        assertTrue(result.getStringExtra("message").startsWith("支付过程出错，支付失败:"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void nowPayWithoutParamsFails() throws Exception {
        PayResults results = PayResults.listen(app);
        ActivityController<NowPayActivity> controller = Robolectric.buildActivity(NowPayActivity.class,
                new Intent(app, NowPayActivity.class)).setup();
        // Without the params extra the test allows only 500 ms and expects the failure status -1.
        assertEquals(-1, results.await(500).getIntExtra("status", 99));
        assertTrue(controller.get().isFinishing());
    }

    /** PayWechatConsumer's navigation: wechat/login?... with pay=true reaches the WeChat pay handler. */
    @Test
    public void wechatPayWithoutTheWechatAppSaysSo() throws Exception {
        // LinkedHashMap keeps the fields in the order they are put, so the URI built from them has
        // a fixed parameter order.
        Map<String, String> order = new LinkedHashMap<>();
        order.put("appId", "wxstub");
        order.put("mchId", "stub-partner");
        order.put("nonceStr", "n0nce");
        order.put("prepayId", "stub-prepay-S1");
        order.put("sign", "abc");
        order.put("timestamp", "1700000000");
        order.put("packageValue", "Sign=WXPay");
        Intent intent = new Intent(ApiUrlBuilder.ACTION_NAVIGATION, ApiUrlBuilder.buildUri("wechat/login", order))
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("pay", true);
        // Resolving the navigation intent first proves the manifest route leads to
        // WechatPayActivity. Only then is the activity started directly.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("the route is declared", target);
        assertEquals(WechatPayActivity.class.getName(), target.activityInfo.name);

        PayResults results = PayResults.listen(app);
        ActivityController<WechatPayActivity> controller = Robolectric.buildActivity(WechatPayActivity.class,
                intent.setComponent(new ComponentName(app, WechatPayActivity.class))).setup();
        Intent result = results.await(1000);
        // No WeChat app is installed under Robolectric, so the handler answers -1 and also shows a
        // toast, which the next two assertions check.
        assertEquals(-1, result.getIntExtra("status", 99));
        assertEquals("未安装微信", result.getStringExtra("message"));
        assertEquals("未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void wechatPayAnswerBecomesThePayResult() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(app, WXPayEntryActivity.class)).setup().get();
        // The test expects the two onResp calls below to produce received entries 0 and 1, in that
        // order.
        PayResults results = PayResults.listen(app);
        PayResp cancelled = new PayResp();
        // In the WeChat SDK, errCode -2 is the user-cancel code and 0 is success; they are
        // expected to map to statuses 0 and 1.
        cancelled.errCode = -2;
        activity.onResp(cancelled);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        activity.onResp(paid);
        // Idling the main looper delivers the results that onResp produced before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.received.get(0).getIntExtra("status", 99));
        assertEquals("已取消支付", results.received.get(0).getStringExtra("message"));
        assertEquals(1, results.received.get(1).getIntExtra("status", 99));
        assertTrue(activity.isFinishing());
    }
}
