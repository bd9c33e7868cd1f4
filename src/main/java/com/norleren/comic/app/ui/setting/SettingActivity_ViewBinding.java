/*
 * Connects the thirteen bound fields of SettingActivity to views found by id in a source view, and
 * nulls them all in unbind. The activity's view fields therefore hold views only between
 * construction and unbind.
 */
package com.norleren.comic.app.ui.setting;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no source given, the window's decor view is searched, which covers the layout set by
    // setContentView, so this must run after that call.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing, naming the field in the message. The AsType
    // variant also checks the view's class, while plain findRequiredView returns a View for rows
    // the activity uses only as click sources.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAbout = Utils.findRequiredView(source, com.norleren.comic.app.R.id.setting_about, "field 'mAbout'");
    target.mAutoSubscribe = Utils.findRequiredView(source, com.norleren.comic.app.R.id.setting_subscribe, "field 'mAutoSubscribe'");
    target.mFlipAnimation = Utils.findRequiredView(source, com.norleren.comic.app.R.id.setting_flip_animation, "field 'mFlipAnimation'");
    target.mFlipValue = Utils.findRequiredViewAsType(source, com.norleren.comic.app.R.id.setting_flip_value, "field 'mFlipValue'", TextView.class);
    target.mClearImageCache = Utils.findRequiredView(source, com.norleren.comic.app.R.id.setting_clear_image_cache, "field 'mClearImageCache'");
    target.mClearBookCahce = Utils.findRequiredView(source, com.norleren.comic.app.R.id.setting_clear_book_cache, "field 'mClearBookCahce'");
    target.mUpdate = Utils.findRequiredView(source, com.norleren.comic.app.R.id.setting_update, "field 'mUpdate'");
    target.mReceivePush = Utils.findRequiredViewAsType(source, com.norleren.comic.app.R.id.setting_receive_push, "field 'mReceivePush'", SwitchCompat.class);
    target.mCheckUpdateProgress = Utils.findRequiredViewAsType(source, com.norleren.comic.app.R.id.setting_check_update_progress, "field 'mCheckUpdateProgress'", ProgressBar.class);
    target.mImageCacheSize = Utils.findRequiredViewAsType(source, com.norleren.comic.app.R.id.setting_image_cache_size, "field 'mImageCacheSize'", TextView.class);
    target.mBookCacheSize = Utils.findRequiredViewAsType(source, com.norleren.comic.app.R.id.setting_book_cache_size, "field 'mBookCacheSize'", TextView.class);
    target.mExperiment = Utils.findRequiredViewAsType(source, com.norleren.comic.app.R.id.setting_experiment, "field 'mExperiment'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no view references after
    // unbind.
    target.mToolbar = null;
    target.mAbout = null;
    target.mAutoSubscribe = null;
    target.mFlipAnimation = null;
    target.mFlipValue = null;
    target.mClearImageCache = null;
    target.mClearBookCahce = null;
    target.mUpdate = null;
    target.mReceivePush = null;
    target.mCheckUpdateProgress = null;
    target.mImageCacheSize = null;
    target.mBookCacheSize = null;
    target.mExperiment = null;
  }
}
