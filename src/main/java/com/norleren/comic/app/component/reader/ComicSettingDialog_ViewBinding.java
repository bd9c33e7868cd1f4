/*
 * Binds the settings dialog's brightness seek bar field to its view and clears it again on unbind.
 */
package com.norleren.comic.app.component.reader;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class ComicSettingDialog_ViewBinding implements Unbinder {
    private ComicSettingDialog target;

    public ComicSettingDialog_ViewBinding(ComicSettingDialog target) {
        // Looks up views in the window's decor view, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ComicSettingDialog_ViewBinding(ComicSettingDialog target, View source) {
        this.target = target;

        // The typed lookup requires a SeekBar with this id and fails if it is absent.
        target.mViewBrightness = Utils.findRequiredViewAsType(source, R.id.reader_controller_brightness_value, "field 'mViewBrightness'", SeekBar.class);
    }

    @Override
    public void unbind() {
        ComicSettingDialog target = this.target;
        // Only one unbind is allowed per binding, and a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewBrightness = null;
    }
}
