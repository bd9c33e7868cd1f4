// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): there is no push server, so registration only
// records the app's id and key, and topic subscriptions are kept on the device (SharedPreferences).
// No message ever arrives by itself.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class MiPushClient {
    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_TOPICS = "topics";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        prefs(context).edit().putString(KEY_APP_ID, appId).putString(KEY_APP_KEY, appKey).apply();
    }

    public static void subscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<>(prefs(context).getStringSet(KEY_TOPICS, new HashSet<String>()));
        topics.add(topic);
        prefs(context).edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    public static void unsubscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<>(prefs(context).getStringSet(KEY_TOPICS, new HashSet<String>()));
        topics.remove(topic);
        prefs(context).edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
