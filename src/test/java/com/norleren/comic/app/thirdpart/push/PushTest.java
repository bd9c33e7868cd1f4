/*
 * Feeds push SDK messages to the app's manifest receiver by broadcasting them with the SDK's
 * receive action. It then checks what the receiver does: the topic subscriptions recorded in
 * shared preferences after registration, and the navigation intents started when a notification is
 * clicked. deliver scopes the broadcast to the app's package, attaches the message kind and
 * payload, and idles the main looper so the receiver has run before any assertion. message puts
 * the route in the content and one key-value pair in the extras.
 */
package com.norleren.comic.app.thirdpart.push;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import config.AppConfig;
import config.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The push SDK hands its messages to the receiver declared in the manifest. */
    private void deliver(String kind, java.io.Serializable message) {
        // setPackage limits the broadcast to this app's own receivers.
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_KIND, kind)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        app.sendBroadcast(intent);
        // The broadcast is handled on the main looper, so idling it makes the receiver finish
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Set<String> topics() {
        // This reads the set of topics recorded by the subscribe calls; an empty default means
        // nothing was subscribed.
        return app.getSharedPreferences("mipush_stand_in", 0).getStringSet("topics", Collections.<String>emptySet());
    }

    @Test
    public void registrationSubscribesTheTopicsTheSettingsAllow() {
        // A register command with result code 0 subscribes all three topics while the settings are
        // untouched.
        deliver("register", new MiPushCommandMessage("register", 0));
        assertEquals(new HashSet<>(java.util.Arrays.asList(AppConfig.pushTopicPrimary,
                AppConfig.pushTopicSecondary, AppConfig.pushTopicOptional)), topics());

        SharedPreferences prefs = AppSettings.getPreferences(app);
        // With push turned off, registering again must leave exactly the two other topics. The
        // optional topic is therefore removed, not just left out of a new subscription.
        AppSettings.setPushEnabled(prefs, false);
        deliver("register", new MiPushCommandMessage("register", 0));
        assertEquals(new HashSet<>(java.util.Arrays.asList(AppConfig.pushTopicPrimary,
                AppConfig.pushTopicSecondary)), topics());
    }

    @Test
    public void notificationClickOpensItsRoute() {
        deliver("notification_clicked", message("book", "book_id", "12"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("elritix.intent.action.NAVIGATION", started.getAction());
        assertEquals("elritix://navigator/book/12", started.getDataString());
        // Masking checks only that FLAG_ACTIVITY_NEW_TASK is set, which a start from a receiver's
        // context needs; other flags may be present too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // For the bookshelf route the extra pair is ignored, and the route becomes the path after
        // the navigator host.
        deliver("notification_clicked", message("home/bookshelf", "x", "y"));
        assertEquals("elritix://navigator/home/bookshelf", shadowOf(app).getNextStartedActivity().getDataString());

        String page = AppConfig.baseH5Url() + "event.html";
        deliver("notification_clicked", message("link", "url", page));
        // A link route carries the page URL as the url query parameter, and getQueryParameter
        // decodes it back to the original.
        assertEquals(page, shadowOf(app).getNextStartedActivity().getData().getQueryParameter("url"));
    }

    @Test
    public void badRoutesOpenNothing() {
        // Each of these five deliveries must open nothing: a non-numeric book id, a reader route
        // without its id key, an unknown route, a link outside the app's H5 base, and a null
        // route.
        deliver("notification_clicked", message("book", "book_id", "12a"));
        deliver("notification_clicked", message("reader", "other", "1"));
        deliver("notification_clicked", message("coupon", "x", "y"));
        deliver("notification_clicked", message("link", "url", "http://elsewhere.example/page.html"));
        deliver("notification_clicked", message(null, "book_id", "1"));
        // A null here means none of the five deliveries started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static MiPushMessage message(String route, String key, String value) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(route);
        Map<String, String> extra = new HashMap<>();
        extra.put(key, value);
        message.setExtra(extra);
        return message;
    }
}
