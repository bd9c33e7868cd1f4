package com.norleren.comic.app.component.setting;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norleren.comic.R;

/**
 * Assigns SettingActivity's view fields by id from the given root view.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Looks views up in the decor view, so this needs the content view already set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every id below must exist in the layout under source. Each quoted field name matches a
     * SettingActivity field exactly as spelled there, so renaming either side breaks the binding.
     */
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.mToolbar = butterknife.a.b_2.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAbout = butterknife.a.b_2.a(source, R.id.setting_about, "field 'mAbout'");
        target.mAutoSubscribe = butterknife.a.b_2.a(source, R.id.setting_subscribe, "field 'mAutoSubscribe'");
        target.mFlipAnimation = butterknife.a.b_2.a(source, R.id.setting_flip_animation, "field 'mFlipAnimation'");
        target.mFlipValue = butterknife.a.b_2.b(source, R.id.setting_flip_value, "field 'mFlipValue'", TextView.class);
        target.mClearImageCache = butterknife.a.b_2.a(source, R.id.setting_clear_image_cache, "field 'mClearImageCache'");
        target.mClearBookCahce = butterknife.a.b_2.a(source, R.id.setting_clear_book_cache, "field 'mClearBookCahce'");
        target.mUpdate = butterknife.a.b_2.a(source, R.id.setting_update, "field 'mUpdate'");
        target.mReceivePush = butterknife.a.b_2.b(source, R.id.setting_receive_push, "field 'mReceivePush'", SwitchCompat.class);
        target.mCheckUpdateProgress = butterknife.a.b_2.b(source, R.id.setting_check_update_progress, "field 'mCheckUpdateProgress'", ProgressBar.class);
        target.mImageCacheSize = butterknife.a.b_2.b(source, R.id.setting_image_cache_size, "field 'mImageCacheSize'", TextView.class);
        target.mBookCacheSize = butterknife.a.b_2.b(source, R.id.setting_book_cache_size, "field 'mBookCacheSize'", TextView.class);
        target.mExperimentReader = butterknife.a.b_2.b(source, R.id.setting_experiment_reader, "field 'mExperimentReader'", SwitchCompat.class);
    }
}
