/*
 * Fills the settings screen's view fields from its inflated layout and nulls them again on unbind.
 * Rows that only need taps are bound as plain View, while text, switch and progress widgets are
 * bound to their own types. A missing id or a type mismatch therefore fails here, at bind time,
 * instead of later inside a listener. Several small consumers in this package read these fields,
 * so those fields only hold views between bind and unbind.
 */
package com.norleren.comic.app.component.setting;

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
        // Binds against the decor view, which holds the content set by setContentView, so the
        // layout has to be in place first.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAbout = Utils.findRequiredView(source, R.id.setting_about, "field 'mAbout'");
        target.mAutoSubscribe = Utils.findRequiredView(source, R.id.setting_subscribe, "field 'mAutoSubscribe'");
        target.mFlipAnimation = Utils.findRequiredView(source, R.id.setting_flip_animation, "field 'mFlipAnimation'");
        target.mFlipValue = Utils.findRequiredViewAsType(source, R.id.setting_flip_value, "field 'mFlipValue'", TextView.class);
        target.mClearImageCache = Utils.findRequiredView(source, R.id.setting_clear_image_cache, "field 'mClearImageCache'");
        target.mClearBookCache = Utils.findRequiredView(source, R.id.setting_clear_book_cache, "field 'mClearBookCache'");
        target.mUpdate = Utils.findRequiredView(source, R.id.setting_update, "field 'mUpdate'");
        // Both switches are bound as SwitchCompat, so code can treat them as CompoundButtons with
        // checked-change listeners.
        target.mReceivePush = Utils.findRequiredViewAsType(source, R.id.setting_receive_push, "field 'mReceivePush'", SwitchCompat.class);
        // Read by ProgressShowConsumer, which makes it visible.
        target.mCheckUpdateProgress = Utils.findRequiredViewAsType(source, R.id.setting_check_update_progress, "field 'mCheckUpdateProgress'", ProgressBar.class);
        // Written by ImageCacheSizeConsumer and reset to 0KB by ClearCacheRunnable.
        target.mImageCacheSize = Utils.findRequiredViewAsType(source, R.id.setting_image_cache_size, "field 'mImageCacheSize'", TextView.class);
        // Written by BookCacheSizeConsumer with the size text it receives.
        target.mBookCacheSize = Utils.findRequiredViewAsType(source, R.id.setting_book_cache_size, "field 'mBookCacheSize'", TextView.class);
        target.mExperimentReader = Utils.findRequiredViewAsType(source, R.id.setting_experiment_reader, "field 'mExperimentReader'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAbout = null;
        target.mAutoSubscribe = null;
        target.mFlipAnimation = null;
        target.mFlipValue = null;
        target.mClearImageCache = null;
        target.mClearBookCache = null;
        target.mUpdate = null;
        target.mReceivePush = null;
        target.mCheckUpdateProgress = null;
        target.mImageCacheSize = null;
        target.mBookCacheSize = null;
        target.mExperimentReader = null;
    }
}
