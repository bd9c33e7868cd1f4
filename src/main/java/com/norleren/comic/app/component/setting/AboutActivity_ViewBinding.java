/*
 * Fills the about screen's view fields from the inflated layout, looking each up by id and failing
 * at once if a required view is missing or of the wrong type, and nulls them again on unbind.
 */
package com.norleren.comic.app.component.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'mVersion'", TextView.class);
        target.mAppName = Utils.findRequiredViewAsType(source, R.id.about_app_name, "field 'mAppName'", TextView.class);
        target.mLogo = Utils.findRequiredView(source, R.id.about_logo, "field 'mLogo'");
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mVersion = null;
        target.mAppName = null;
        target.mLogo = null;
    }
}
