/*
 * Feeds each animated brightness value into the fragment's updateBrightness.
 */
package com.norleren.comic.app.component.reader;

import android.animation.ValueAnimator;

final class ReaderAnimatorUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{
    private final ComicReaderFragment fragment;

    ReaderAnimatorUpdateListener(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, such as from ValueAnimator.ofInt, or the cast
        // fails.
        this.fragment.updateBrightness((Integer) animation.getAnimatedValue());
    }
}
