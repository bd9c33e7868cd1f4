/*
 * Receives each user-made brightness value from the settings dialog's seek bar and forwards it to
 * the dialog's brightness listener, if one is set.
 */
package com.norleren.comic.app.component.reader;

final class BrightnessChangeConsumer
    implements io.reactivex.functions.Consumer
{
    private final ComicSettingDialog dialog;

    BrightnessChangeConsumer(ComicSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object value) {
        ComicSettingDialog dialog = this.dialog;

        // The value is cast to Integer, matching the Integer items emitted by
        // RxSeekBar.userChanges.
        Integer brightnessEvent = (Integer) value;
        if (dialog.brightnessListener != null) {
            dialog.brightnessListener.onBrightnessChanged(brightnessEvent);
        }
    }
}
