/*
 * Logs an integration_complete analytics event, with the about screen as context, on each tap of
 * the view it is set on.
 */
package com.norleren.comic.app.component.setting;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class IntegrationEventClickListener implements View.OnClickListener {
  private final AboutActivity activity;

  IntegrationEventClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    MobclickAgent.onEvent(activity, "integration_complete");
  }
}
