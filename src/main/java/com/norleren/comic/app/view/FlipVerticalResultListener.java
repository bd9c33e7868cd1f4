/*
 * Consumer for the Rx click stream of the vertical translation row. The emitted item itself is
 * ignored; only its arrival matters. It mirrors the two View.OnClickListener row handlers.
 */
package com.norleren.comic.app.view;

import io.reactivex.functions.Consumer;

import config.FlipAnimationMode;

final class FlipVerticalResultListener implements Consumer
{
    private final FlipAnimationDialog dialog;

    FlipVerticalResultListener(FlipAnimationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object v)
    {
        FlipAnimationDialog dialog = this.dialog;
        dialog.mOverlay.setChecked(false);
        dialog.mTranslation.setChecked(false);
        dialog.mTranslationVertical.setChecked(true);
        dialog.animationMode = FlipAnimationMode.TRANSLATION_VERTICAL;
        // The listener call and the dismiss happen together, so a dialog without a listener stays
        // open after this choice.
        if (dialog.modeListener != null)
        {
            dialog.modeListener.onClick(dialog, FlipAnimationMode.TRANSLATION_VERTICAL.ordinal());
            dialog.dismiss();
        }
    }
}
