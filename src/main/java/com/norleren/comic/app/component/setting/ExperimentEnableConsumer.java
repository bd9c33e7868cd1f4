/*
 * Runs when the logo tap count hits zero: it disables the logo so no more taps arrive, shows a
 * toast saying the experiment options are on, and records that in the given preferences.
 */
package com.norleren.comic.app.component.setting;

import android.content.SharedPreferences;

import io.reactivex.functions.Consumer;
import com.norleren.comic.app.util.ToastUtils;
import config.AppSettings;

final class ExperimentEnableConsumer implements Consumer {
  private final AboutActivity activity;
  private final SharedPreferences preferences;

  ExperimentEnableConsumer(AboutActivity activity, SharedPreferences preferences) {
    this.activity = activity;
    this.preferences = preferences;
  }

  @Override public final void accept(Object obj) {
    AboutActivity a = activity;
    SharedPreferences p = preferences;
    a.mLogo.setEnabled(false);
    ToastUtils.showToast(a, "已开启实验选项");
    AppSettings.INSTANCE.markExperimentOpened(p);
  }
}
