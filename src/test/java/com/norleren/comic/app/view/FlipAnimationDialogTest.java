/*
 * Drives the flip-animation dialog inside a Robolectric activity. The dialog opens with the
 * constructor's mode checked. Clicking another mode's button reports that mode's ordinal to the
 * select listener, updates getAnimationMode, unchecks the other buttons and dismisses the dialog.
 * The second pass reopens the same dialog object and picks again.
 */
package com.norleren.comic.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import config.FlipAnimationMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlipAnimationDialogTest {

    @Test
    public void checksTheCurrentModeAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlipAnimationDialog dialog = new FlipAnimationDialog(activity, FlipAnimationMode.OVERLAY);
        // A one-element array, because the lambda can only capture an effectively final local. -1
        // is no mode's ordinal, so a listener that never fires fails the check.
        final int[] which = {-1};
        dialog.setOnAnimationSelectListener((d, w) -> which[0] = w);
        dialog.show();
        assertTrue(dialog.mOverlay.isChecked());
        assertFalse(dialog.mTranslation.isChecked());

        dialog.mTranslation.performClick();
        assertEquals(FlipAnimationMode.TRANSLATION.ordinal(), which[0]);
        assertEquals(FlipAnimationMode.TRANSLATION, dialog.getAnimationMode());
        assertFalse(dialog.mOverlay.isChecked());
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.mTranslationVertical.performClick();
        // Runs pending main-looper work, so any part of the click handling that was posted has run
        // before the assertions.
        ShadowLooper.idleMainLooper();
        assertEquals(FlipAnimationMode.TRANSLATION_VERTICAL.ordinal(), which[0]);
        assertEquals(FlipAnimationMode.TRANSLATION_VERTICAL, dialog.getAnimationMode());
    }
}
