/*
 * A bottom-anchored, full-width dialog with a single brightness seek bar. The bar's range and
 * starting position come from the BrightnessConfig passed in, the same instance the reader
 * fragment mutates. Each value from the RxSeekBar chain goes to the listener, which the fragment
 * uses to apply brightness.
 */
package com.norleren.comic.reader;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.jakewharton.rxbinding2.widget.RxSeekBar;

public class ComicSettingDialog extends Dialog {

  interface BrightnessListener {

    void onBrightnessChanged(int brightness);

  }

  private BrightnessConfig settings;
  private BrightnessListener listener;
  @BindView(R.id.reader_controller_brightness_value) SeekBar mViewBrightness;

  public void setListener(BrightnessListener listener) {this.listener = listener;}

  public ComicSettingDialog(Activity activity, BrightnessConfig brightnessConfig) {
    super(activity, R.style.BottomDialog);
    settings = brightnessConfig;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs when the dialog is first shown, so the seek bar starts from the config's values at that
    // moment; touching outside the dialog dismisses it.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_reader_setting);
    ButterKnife.bind(this);
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.BOTTOM);
    setCanceledOnTouchOutside(true);
    mViewBrightness.setMax(settings.getMax());
    mViewBrightness.setProgress(settings.getBrightness());
    RxSeekBar.a(mViewBrightness).b().d(progress -> {
      // Values are dropped while no listener is set.
      if (listener != null) {
        listener.onBrightnessChanged(progress);
      }
    });
  }
}
