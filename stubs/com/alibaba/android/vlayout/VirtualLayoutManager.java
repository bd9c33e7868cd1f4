// Stand-in for vlayout (com.alibaba.android.vlayout): a vertical layout manager that lays each
// DelegateAdapter section out as its LayoutHelper says (one column, or a grid of N columns),
// with the helpers' gaps, margins and background colours. Built on GridLayoutManager: the row is
// divided into lcm(1..max columns) spans and every item gets its share of them.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike vlayout's VirtualLayoutManager, which hands the layout of each range to its LayoutHelper,
 * this stub is a GridLayoutManager. It reads only span count, auto-expand, gaps, margins and
 * background colour from the helpers.
 */
public class VirtualLayoutManager extends GridLayoutManager {
    private List<LayoutHelper> helpers = Collections.emptyList();
    private final Decoration decoration = new Decoration();
    private RecyclerView attachedTo;

    public VirtualLayoutManager(Context context) {
        super(context, 1, VERTICAL, false);
        setSpanSizeLookup(new HelperSpanSizeLookup());
    }

    /** The sections, in adapter order, each with its range set. */
    public void setLayoutHelpers(List<LayoutHelper> layoutHelpers) {
        helpers = layoutHelpers == null ? Collections.<LayoutHelper>emptyList()
                : new ArrayList<>(layoutHelpers);
        int max = 1;
        for (LayoutHelper helper : helpers) {
            max = Math.max(max, helper.getSpanCount());
        }
        int total = 1;
        for (int i = 2; i <= max; i++) {
            total = lcm(total, i);
        }
        getSpanSizeLookup().invalidateSpanIndexCache();
        if (total != getSpanCount()) {
            setSpanCount(total);
        }
        requestLayout();
        if (attachedTo != null) {
            attachedTo.invalidateItemDecorations();
        }
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return Collections.unmodifiableList(helpers);
    }

    public LayoutHelper findLayoutHelperByPosition(int position) {
        for (LayoutHelper helper : helpers) {
            if (position >= helper.getStart() && position < helper.getStart() + helper.getItemCount()) {
                return helper;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        attachedTo = view;
        view.removeItemDecoration(decoration);
        view.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(decoration);
        attachedTo = null;
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    /** Spans of the item at index i of a helper, in a row of total spans. */
    private int spansOf(LayoutHelper helper, int i, int total) {
        int columns = helper.getSpanCount();
        if (columns <= 1) {
            return total;
        }
        int n = helper.getItemCount();
        int unit = total / columns;
        int rowStart = i / columns * columns;
        if (rowStart + columns <= n) {
            return unit;
        }
        int inRow = n - rowStart;
        if (helper.isAutoExpand()) {
            return total / inRow;
        }
        // the last item takes the rest of the row, so the next section starts on a new row
        return i == n - 1 ? total - (inRow - 1) * unit : unit;
    }

    private final class HelperSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            LayoutHelper helper = findLayoutHelperByPosition(position);
            int total = getSpanCount();
            if (helper == null) {
                return total;
            }
            return spansOf(helper, position - helper.getStart(), total);
        }
    }

    private final class Decoration extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            LayoutHelper helper = findLayoutHelperByPosition(position);
            if (helper == null) {
                return;
            }
            int i = position - helper.getStart();
            int n = helper.getItemCount();
            int columns = Math.max(1, helper.getSpanCount());
            boolean firstRow = i < columns;
            boolean lastRow = i >= (n - 1) / columns * columns;
            outRect.left = helper.getMarginLeft();
            outRect.right = helper.getMarginRight();
            if (firstRow) {
                outRect.top = helper.getMarginTop();
            } else {
                outRect.top = helper.getVGap();
            }
            if (lastRow) {
                outRect.bottom = helper.getMarginBottom();
            }
            if (columns > 1) {
                int total = getSpanCount();
                int spans = spansOf(helper, i, total);
                int rowStart = i / columns * columns;
                int inRow = Math.min(columns, n - rowStart);
                int perRow = spans * inRow <= total && helper.isAutoExpand() ? inRow : columns;
                int column = i - rowStart;
                int gap = helper.getHGap();
                outRect.left += column * gap / perRow;
                outRect.right += gap - (column + 1) * gap / perRow;
                int unit = total / columns;
                if (!helper.isAutoExpand() && spans > unit) {
                    int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                    outRect.right += width * (spans - unit) / total;
                }
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int k = 0; k < parent.getChildCount(); k++) {
                View child = parent.getChildAt(k);
                int position = parent.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                LayoutHelper helper = findLayoutHelperByPosition(position);
                if (helper == null || helper.getBgColor() == 0) {
                    continue;
                }
                int i = position - helper.getStart();
                int columns = Math.max(1, helper.getSpanCount());
                boolean firstRow = i < columns;
                boolean lastRow = i >= (helper.getItemCount() - 1) / columns * columns;
                int top = getDecoratedTop(child) + (firstRow ? helper.getMarginTop() : 0);
                int bottom = getDecoratedBottom(child) - (lastRow ? helper.getMarginBottom() : 0);
                paint.setColor(helper.getBgColor());
                c.drawRect(left + helper.getMarginLeft(), top, right - helper.getMarginRight(), bottom, paint);
            }
        }
    }
}
