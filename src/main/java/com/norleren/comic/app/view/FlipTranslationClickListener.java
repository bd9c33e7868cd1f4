/*
 * Click handler for the horizontal translation row of FlipAnimationDialog; it clears the other two
 * rows so that only this one shows as checked.
 */
package com.norleren.comic.app.view;

import android.view.View;

import config.FlipAnimationMode;

final class FlipTranslationClickListener implements View.OnClickListener
{
    private final FlipAnimationDialog dialog;

    FlipTranslationClickListener(FlipAnimationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        FlipAnimationDialog dialog = this.dialog;
        dialog.mOverlay.setChecked(false);
        dialog.mTranslationVertical.setChecked(false);
        dialog.mTranslation.setChecked(true);
        dialog.animationMode = FlipAnimationMode.TRANSLATION;
        // Reports FlipAnimationMode.TRANSLATION.ordinal() as which, then dismisses; with no
        // listener the dialog stays open showing the new check mark.
        if (dialog.modeListener != null)
        {
            dialog.modeListener.onClick(dialog, FlipAnimationMode.TRANSLATION.ordinal());
            dialog.dismiss();
        }
    }
}
