/*
 * Sets the recycler's tap response area to a square at the top-left corner, sized from the given
 * view's measured width.
 */
package com.norleren.comic.app.component.reader;

import android.view.View;

final class ResponseAreaUpdater
    implements Runnable
{
    private final ComicReaderFragment fragment;
    private final View view;

    ResponseAreaUpdater(ComicReaderFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        ComicReaderFragment fragment = this.fragment;

        // square area whose side is half of the measured view width
        float halfWidth = (view.getMeasuredWidth() / 2);
        float side = halfWidth;
        // pageRect is reused and overwritten on each run rather than allocated again.
        fragment.pageRect.set(0.0F, 0.0F, side, side);
        fragment.mRecyclerView.setResponseArea(fragment.pageRect);
    }
}
