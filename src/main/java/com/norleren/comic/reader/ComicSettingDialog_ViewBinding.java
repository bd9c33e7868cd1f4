/*
 * Binds the dialog's single seek bar by id, taken either from an explicit root view or, in the
 * one-argument form, from the window's decor view. unbind nulls the field and throws if the
 * binding was already cleared.
 */
package com.norleren.comic.reader;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class ComicSettingDialog_ViewBinding implements Unbinder {
  private ComicSettingDialog target;

  public ComicSettingDialog_ViewBinding(ComicSettingDialog dialog) {
    // Uses the decor view, so the dialog's content view must already be set.
    this(dialog, dialog.getWindow().getDecorView());
  }

  public ComicSettingDialog_ViewBinding(ComicSettingDialog dialog,View source) {
    this.target = dialog;

    target.mViewBrightness =
        Utils.findRequiredViewAsType(source, R.id.reader_controller_brightness_value, "field 'mViewBrightness'", SeekBar.class);
  }

  @Override public void unbind() {
    ComicSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mViewBrightness = null;
  }
}
