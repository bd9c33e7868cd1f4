/*
 * Receives push events. After registration it subscribes to two fixed topics, and subscribes to or
 * unsubscribes from an optional topic according to a saved setting. When a notification is
 * clicked, it hands the message content and extras to PushNavigator. The command, message and
 * arrival callbacks only call the superclass, and pass-through messages are ignored.
 */
package com.norleren.comic.app.thirdpart.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import config.AppConfig;
import config.AppSettings;

import java.util.Map;

public class PushReceiver extends PushMessageReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        // commandMessage is not inspected, so these subscriptions are reapplied on every
        // registration callback.
        MiPushClient.subscribe(context, AppConfig.pushTopicPrimary, null);
        MiPushClient.subscribe(context, AppConfig.pushTopicSecondary, null);

        SharedPreferences preferences = AppSettings.getPreferences(context);
        // Reapplying the saved choice after each registration keeps the optional topic in line
        // with AppSettings; for example, a disabled setting removes an earlier subscription.
        if (AppSettings.isPushTopicEnabled(preferences)) {
            MiPushClient.subscribe(context, AppConfig.pushTopicOptional, null);
        } else {
            MiPushClient.unsubscribe(context, AppConfig.pushTopicOptional, null);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        super.onCommandResult(context, commandMessage);
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        super.onReceiveMessage(context, message);
    }

    /**
     * message.getContent() is used as the route, and its extras become string arguments. A null message.getContent()
     * does nothing.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Map<String, String> extras = message.getExtra();
        String route = message.getContent();
        if (route != null) {
            Bundle arguments = new Bundle();
            // Each extra is copied as a string argument; PushNavigator reads book_id and url from
            // these.
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                arguments.putString(entry.getKey(), entry.getValue());
            }
            // PushNavigator drops routes outside its list, so any value of message.getContent() can be passed
            // here.
            PushNavigator.navigate(context, route, arguments);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
