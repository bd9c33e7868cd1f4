/*
 * RecyclerView decoration for bookshelf lists that draws a line under each child in plain linear
 * layouts and sets insets for each item according to the layout type. getItemOffsets gives a top
 * gap to every item in a staggered grid. In a grid it gives a top gap to the first row and a 48dp
 * bottom gap to the last row. Any other layout gets a top gap on the first item only.
 */
package com.norleren.comic.app.component.bookshelf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import elritix.io.component.util.DimensionUtil;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Horizontal inset, in pixels, taken off both ends of each drawn line.
     */
    private float offset;

    public ListDividerDecoration(float offset) {
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(0xffffffff);
        this.offset = offset;
    }

    @Override
    public final void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // GridLayoutManager extends LinearLayoutManager, so the first test keeps grids out and
        // only plain linear lists get lines.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)
                && parent.getLayoutManager() instanceof LinearLayoutManager) {
            final int left = (int) (parent.getPaddingLeft() + offset);
            final int right = (int) (parent.getWidth() - parent.getPaddingRight() - offset);
            dividerPaint.setColor(0x00ffffff);
            for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                // The line sits just below the child's bottom margin and follows its translationY,
                // so it moves with the item during animations.
                int top = child.getBottom() + params.bottomMargin +
                    Math.round(child.getTranslationY());
                int bottom = top + 1;

                c.drawLine(left, top, right, bottom, dividerPaint);
            }
        }
    }

    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // For example, on a device where 13dp is 26px, staggered items after the fourth get a top
        // inset of (int)(26 * 1.25 + 0) = 32px when their translation is zero.
        final int padding = DimensionUtil.dpToPx(13);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A view that is not bound to an adapter position reports NO_POSITION (-1). In a grid that
        // value is below columnCount, so the view gets the top padding.
        final int position = parent.getChildAdapterPosition(view);
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Positions 0 to 3, which are four items, get the plain padding.
            if (position <= 3) {
                outRect.top = padding;
            } else {
                outRect.top = (int)(padding * 1.25 + view.getTranslationY());
            }
        }
        final int total = parent.getAdapter().getItemCount();
        if (layoutManager instanceof GridLayoutManager) {
            final int columnCount = ((GridLayoutManager)layoutManager).getSpanCount();
            // Top and bottom start at zero in a grid, so only the first and last rows get insets.
            outRect.top = 0;
            outRect.bottom = 0;
            // Positions 0 to columnCount - 1 form the first row.
            if (position < columnCount) {
                outRect.top = padding;
            }
            // With 10 items and 3 columns the threshold is 10 - 1 = 9, so only item 9 gets the
            // 48dp bottom inset. With 9 items the threshold is 9 - 3 = 6, so items 6 to 8 get it.
            // columnCount must not be 0.
            final int lastRowCount = total % columnCount == 0 ? columnCount : total % columnCount;
            if (position >= total - lastRowCount) {
                outRect.bottom = DimensionUtil.dpToPx(48);
            }
        } else if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
            // Any layout that is not a grid or staggered grid gives top padding to the first item only.
            if (position == 0) {
                outRect.top = padding;
            } else {
                outRect.top = 0;
            }
        }
    }
}
