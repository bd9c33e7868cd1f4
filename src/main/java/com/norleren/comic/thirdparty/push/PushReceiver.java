/*
 * Handles Mi Push events. Command results and notification arrivals are only logged. A clicked
 * notification is routed through PushRouter, with the message content used as the route and the
 * message extras copied into a Bundle for the target. On each registration result, topic calls are
 * made for fixed names, and for "recommend" depending on the stored preference.
 */
package com.norleren.comic.thirdparty.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norleren.comic.app.data.source.preference.PreferenceStore;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

/**
 * 推送接收服务
 */

public class PushReceiver extends PushMessageReceiver {

  private static final String TAG = "PushReceiver";

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    super.onCommandResult(context, miPushCommandMessage);
    Log.d(TAG, "onCommandResult: " + miPushCommandMessage.toString());
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    super.onNotificationMessageArrived(context, miPushMessage);
    Log.d(TAG, "onNotificationMessageArrived: " + miPushMessage.toString());
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
    Map<String, String> extra = miPushMessage.getExtra();
    String uri = miPushMessage.getContent();
    // Nothing is routed when the message has no content.
    if (uri != null) {
      Bundle bundle = new Bundle();
      // Each extra is copied as a string under its own key; this loop assumes getExtra returned a
      // non-null map.
      for (Map.Entry<String, String> next : extra.entrySet()) {
        bundle.putString(next.getKey(), next.getValue());
      }
      PushRouter.route(context, uri, bundle);
    }
  }

  @Override
  public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
    super.onReceiveMessage(context, miPushMessage);
  }

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    Log.d(TAG, "onReceivePassThroughMessage: " + miPushMessage.toString());
    if (!TextUtils.isEmpty(miPushMessage.getTopic())) {

    } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {

    }
  }

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushMessage) {
    // "update" and "bookshelf" are passed the same way on every registration result. "recommend"
    // goes through one call or the other depending on PreferenceStore.isRecommendEnabled.
    MiPushClient.d(context, "update", null);
    MiPushClient.d(context, "bookshelf", null);
    if (new PreferenceStore(context).isRecommendEnabled()) {
      MiPushClient.d(context, "recommend", null);
    } else {
      MiPushClient.e(context, "recommend", null);
    }
  }
}
