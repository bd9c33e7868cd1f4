/*
 * Shows a bottom-anchored reader settings sheet with a brightness seek bar. The seek bar's range
 * and starting value come from the ReaderProgress passed in. Only user drags are forwarded,
 * through BrightnessChangeConsumer, to brightnessListener.
 */
package com.norleren.comic.app.component.reader;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;

public class ComicSettingDialog extends Dialog {
    private ReaderProgress settings;

    /**
     * The settings object supplies limit as the seek bar maximum and current as its initial
     * position. It is read only in onCreate.
     */
    public ComicSettingDialog(Activity context, ReaderProgress settings) {
        super(context, R.style.BottomDialog);
        this.settings = settings;
    }

    @BindView(R.id.reader_controller_brightness_value)
    SeekBar mViewBrightness;
    /**
     * Optional. It is left null unless set, and BrightnessChangeConsumer skips the call while it
     * is null.
     */
    BrightnessChangeListener brightnessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reader_setting);

        // The bind must follow setContentView, since ButterKnife finds the seek bar in the content
        // just set.
        ButterKnife.bind(this);

        if (getWindow() != null) {
            // Full width and content height, pinned to the bottom edge, so the dialog appears as a
            // bottom sheet.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        setCanceledOnTouchOutside(true);

        // The maximum is set before the progress so the progress is not clamped to an older
        // maximum. For example, setting current 80 before limit 100 would clamp it to 100's
        // default.
        this.mViewBrightness.setMax(this.settings.limit);
        this.mViewBrightness.setProgress(this.settings.current);

        SeekBar mViewBrightness = this.mViewBrightness;
                // userChanges emits only changes the user makes, so setProgress above does not
                // trigger the listener.
                com.jakewharton.rxbinding2.InitialValueObservable<Integer> progressChanges = com.jakewharton.rxbinding2.widget.RxSeekBar.userChanges(mViewBrightness);
        // skipInitialValue drops the value emitted on subscribe, so the listener fires only on a
        // real drag.
        progressChanges.skipInitialValue().subscribe(new BrightnessChangeConsumer(this));
    }

    public interface BrightnessChangeListener {
        void onBrightnessChanged(int brightness);
    }
}
