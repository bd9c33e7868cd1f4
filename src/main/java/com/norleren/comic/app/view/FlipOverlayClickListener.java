/*
 * Click handler for the overlay row of FlipAnimationDialog; it keeps exactly one row checked by
 * setting all three states explicitly.
 */
package com.norleren.comic.app.view;

import android.view.View;

import config.FlipAnimationMode;

final class FlipOverlayClickListener implements View.OnClickListener
{
    private final FlipAnimationDialog dialog;

    FlipOverlayClickListener(FlipAnimationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        FlipAnimationDialog dialog = this.dialog;
        dialog.mOverlay.setChecked(true);
        dialog.mTranslation.setChecked(false);
        dialog.mTranslationVertical.setChecked(false);
        dialog.animationMode = FlipAnimationMode.OVERLAY;
        // With no registered listener, the choice is stored and shown but the dialog stays open.
        // With one, the listener gets the ordinal before dismiss.
        if (dialog.modeListener != null)
        {
            dialog.modeListener.onClick(dialog, FlipAnimationMode.OVERLAY.ordinal());
            dialog.dismiss();
        }
    }


}
