package com.norleren.comic.testing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Records the app's PAY_RESULT broadcasts (what the pay screen listens to). */
public final class PayResults extends BroadcastReceiver {
    public final List<Intent> received = new ArrayList<>();

    public static PayResults listen(Context context) {
        PayResults results = new PayResults();
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(results, new IntentFilter("elritix.intent.action.PAY_RESULT"));
        return results;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        received.add(intent);
    }

    /** Idles the main looper until a result came (work on other threads may post it), at most [millis]. */
    public Intent await(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (received.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (received.isEmpty()) Thread.sleep(20);
        }
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    /** Forgets the toast ToastUtils keeps between calls (it belongs to an earlier test's app). */
    public static void resetToast() {
        try {
            java.lang.reflect.Field f = com.norleren.comic.app.util.ToastUtils.class.getDeclaredField("toast");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
