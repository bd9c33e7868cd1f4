/*
 * Checks the Alipay channel in two parts: AlipayActivity paying through the SDK, and the classes
 * that turn the SDK's result map into the result PayResults collects. PayResult reads the status
 * and memo from the map. AlipayResultHandler maps a status code to the pay screen's status and
 * message, and AlipayErrorHandler turns a thrown error into a failure. The map helper builds a map
 * with resultStatus, memo and an empty result entry.
 */
package com.norleren.comic.app.thirdpart.alipay;

import android.app.Application;
import android.content.Intent;

import com.norleren.comic.testing.PayResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PayResults.resetToast();
    }

    /** The served Alipay SDK runs under Robolectric with no Alipay app: its answer is "not paid". */
    @Test
    public void payingThroughTheSdkAnswersNotPaid() throws Exception {
        // Listening starts before setup, so an answer given during the activity's creation is
        // still caught.
        PayResults results = PayResults.listen(app);
        Intent intent = new Intent(app, AlipayActivity.class).putExtra("order", "out_trade_no=S1&total_amount=6");
        ActivityController<AlipayActivity> controller = Robolectric.buildActivity(AlipayActivity.class, intent).setup();

        Intent result = results.await(20_000);
        assertNotNull("PAY_RESULT", result);
        assertEquals(0, result.getIntExtra("status", 99));
        // Only a non-empty message is required, since its text comes from the SDK rather than from
        // the app.
        assertFalse(result.getStringExtra("message").isEmpty());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void resultCodesMapToThePayScreenStatus() {
        // status keeps the raw code string, before any mapping to the pay screen's status.
        assertEquals("9000", new PayResult(map("9000", "")).status);

        AlipayActivity activity = Robolectric.buildActivity(AlipayActivity.class,
                new Intent(app, AlipayActivity.class)).get();
        PayResults results = PayResults.listen(app);
        // Five answers go out in this order and land at received indices 0 to 4: code 9000
        // expected as paid (1), 6001 as cancelled (0), 4000 with its own memo, an unlisted code
        // with a null memo, and an exception expected as failure (-1).
        new AlipayResultHandler(activity).accept(map("9000", ""));
        new AlipayResultHandler(activity).accept(map("6001", ""));
        new AlipayResultHandler(activity).accept(map("4000", "余额不足"));
        new AlipayResultHandler(activity).accept(map("1234", null));
        new AlipayErrorHandler(activity).accept(new RuntimeException("boom"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, results.received.get(0).getIntExtra("status", 99));
        assertEquals("支付成功", results.received.get(0).getStringExtra("message"));
        assertEquals(0, results.received.get(1).getIntExtra("status", 99));
        assertEquals("已取消支付", results.received.get(1).getStringExtra("message"));
        // the SDK's own message wins over the table
        assertEquals("余额不足", results.received.get(2).getStringExtra("message"));
        // An unlisted code with no memo yields no message at all rather than a default text.
        assertNull(results.received.get(3).getStringExtra("message"));
        assertEquals(-1, results.received.get(4).getIntExtra("status", 99));
        assertEquals("支付失败", results.received.get(4).getStringExtra("message"));
    }

    @Test
    public void payResultReadsTheSdkMap() {
        PayResult result = new PayResult(map("6001", "用户取消"));
        assertEquals("6001", result.status);
        assertEquals("用户取消", result.message);
        // A null map gives a PayResult with a null status rather than an exception.
        assertNull(new PayResult(null).status);
    }

    private static Map<String, String> map(String status, String memo) {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", status);
        m.put("memo", memo);
        // The result entry is always empty, and no test here reads it.
        m.put("result", "");
        return m;
    }
}
