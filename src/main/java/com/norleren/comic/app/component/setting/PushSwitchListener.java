/*
 * Follows the push switch: turning it on subscribes the app context to the configured push topic
 * and turning it off unsubscribes, and in both cases the new choice is saved to the settings
 * preferences.
 */
package com.norleren.comic.app.component.setting;

import android.widget.CompoundButton;

import config.AppConfig;
import config.AppSettings;

final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
  private final SettingActivity activity;

  PushSwitchListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void onCheckedChanged(CompoundButton bw, boolean receivePush) {
    SettingActivity s = activity;
    if (receivePush) {
      com.xiaomi.mipush.sdk.MiPushClient.subscribe(s.getApplicationContext(), AppConfig.PUSH_CATEGORY, null);
    } else {
      com.xiaomi.mipush.sdk.MiPushClient.unsubscribe(s.getApplicationContext(), AppConfig.PUSH_CATEGORY, null);
    }
    AppSettings.INSTANCE.setPushEnabled(s.prefs, receivePush);
  }
}
