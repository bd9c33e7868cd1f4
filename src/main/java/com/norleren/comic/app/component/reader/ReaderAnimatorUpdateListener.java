package com.norleren.comic.app.component.reader;

import android.animation.ValueAnimator;

final class ReaderAnimatorUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{
    private final ComicReaderFragment$5 fragment;

    ReaderAnimatorUpdateListener(ComicReaderFragment$5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue() must be an Integer, so the animator has to be built from int values
        // or the cast throws.
        ComicReaderFragment.access$2400(this.fragment.this$0, (Integer) animation.getAnimatedValue());
    }
}
