// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): the app's push receiver base. It hands a
// broadcast carrying a MiPushMessage or MiPushCommandMessage (extra "message", and "kind" for
// messages: "notification_clicked", "notification_arrived", "pass_through", "message"; for commands:
// "register" or "command") to the matching callback. Nothing sends such broadcasts by itself.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_KIND = "kind";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if ("register".equals(kind)) {
                onReceiveRegisterResult(context, command);
            } else {
                onCommandResult(context, command);
            }
        } else if (message instanceof MiPushMessage) {
            MiPushMessage push = (MiPushMessage) message;
            if ("notification_clicked".equals(kind)) {
                onNotificationMessageClicked(context, push);
            } else if ("notification_arrived".equals(kind)) {
                onNotificationMessageArrived(context, push);
            } else if ("pass_through".equals(kind)) {
                onReceivePassThroughMessage(context, push);
            } else {
                onReceiveMessage(context, push);
            }
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
