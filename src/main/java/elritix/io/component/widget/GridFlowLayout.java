/*
 * Lays children out in a grid whose columns all share one cell width, worked out from the width
 * less padding and the gaps between columns. onMeasure forces each visible child to exactly the
 * cell width less its margins. Its height follows the height spec, and rows are summed with a
 * vertical gap between them. onLayout places children column by column with the same cell width
 * and starts a new row after spanCount children. Both skip GONE children, so a hidden child gives
 * up its cell to the next one.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import elritix.io.component.ComponentIds;

/**
 * A {@link FlowLayout} whose rows hold span_count equal cells: each child gets the cell width
 * (less its margins) and rows are as tall as their tallest child. The spacing attributes and
 * the item click listener work as in FlowLayout.
 */
public class GridFlowLayout extends FlowLayout {

    /**
     * At least 1 because the constructor clamps it, default 3; this keeps the division in
     * cellWidth from dividing by zero.
     */
    private int spanCount;

    public GridFlowLayout(Context context) {
        this(context, null);
    }

    public GridFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ComponentIds.Styleable.GridFlowLayout,
                defStyleAttr, 0);
        spanCount = Math.max(1, a.getInt(ComponentIds.Styleable.GridFlowLayout_span_count, 3));
        a.recycle();
    }

    private int cellWidth(int width) {
        // With width 1080, no padding, spacing 12 and span 3, the content is 1080 − 24 = 1056, so
        // each cell is 352. Integer division leaves any remainder on the right, and the clamp
        // stops a negative width.
        int content = width - getPaddingLeft() - getPaddingRight() - horizontalSpacing * (spanCount - 1);
        return Math.max(0, content / spanCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is used whatever the mode, so with UNSPECIFIED and a size of 0, the
        // cells come out 0 wide.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellWidth(width);
        int height = 0;
        int rowHeight = 0;
        int column = 0;
        boolean anyRow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, cell - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            // Padding and vertical margins count as space already used, and lp.height decides
            // between exact, wrap and match.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            column++;
            if (column == spanCount) {
                // The vertical gap goes only before rows after the first.
                height += (anyRow ? verticalSpacing : 0) + rowHeight;
                anyRow = true;
                rowHeight = 0;
                column = 0;
            }
        }
        // A partly filled last row is still counted.
        if (column > 0) {
            height += (anyRow ? verticalSpacing : 0) + rowHeight;
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width, which gives the same cells as onMeasure when the parent keeps
        // the measured width.
        int cell = cellWidth(r - l);
        int y = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // With cells 352 wide and spacing 12, a child in column 2 starts at paddingLeft + 728
            // + its left margin.
            int left = getPaddingLeft() + column * (cell + horizontalSpacing) + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            column++;
            if (column == spanCount) {
                // After a full row, y moves down by that row's height plus one gap.
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}
