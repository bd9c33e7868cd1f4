/*
 * Saves the experiment reader switch position, on or off, into the settings screen's preferences
 * each time it changes.
 */
package com.norleren.comic.app.component.setting;

import android.widget.CompoundButton;

import config.AppSettings;

final class ExperimentSwitchListener implements CompoundButton.OnCheckedChangeListener {
  private final SettingActivity activity;

  ExperimentSwitchListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void onCheckedChanged(CompoundButton bw, boolean enable) {
    AppSettings.INSTANCE.setExperimentEnabled(activity.prefs, enable);
  }
}
