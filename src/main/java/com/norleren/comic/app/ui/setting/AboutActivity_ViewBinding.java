/*
 * Fills the three view fields of an AboutActivity by looking up their ids in a source view, and
 * nulls them again in unbind. The one-argument constructor uses the activity window's decor view
 * as that source.
 */
package com.norleren.comic.app.ui.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mVersion = Utils.findRequiredViewAsType(source, com.norleren.comic.app.R.id.about_version, "field 'mVersion'", TextView.class);
        // mLogo is fetched as a plain View, so no class check is made for it, unlike the two typed
        // lookups above.
        target.mLogo = Utils.findRequiredView(source, com.norleren.comic.app.R.id.about_logo, "field 'mLogo'");
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // Clearing target before the fields turns a second unbind into an IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mVersion = null;
        target.mLogo = null;
    }
}
