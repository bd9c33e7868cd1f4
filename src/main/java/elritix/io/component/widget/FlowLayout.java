/*
 * Flows children into rows: onMeasure and onLayout both walk the visible children in order and
 * apply the same fit test. A child that includes its margins starts a new row when it, plus one
 * horizontal gap, would pass the content width and the row already holds a child. So an oversized
 * child still gets a row of its own and is not pushed down forever. Clicks go through a
 * ChildClickListener on each child, attached by setItemClickListener and by addView. Each tap
 * reaches dispatchItemClick, which reports the child's current index.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import elritix.io.component.ComponentIds;

/**
 * Lays its children left to right and starts a new row when the next child does not fit.
 * horizontal_spacing separates children in a row, vertical_spacing the rows; child margins are
 * added on top. Taps on a child go to the {@link OnItemClickListener} while the layout is
 * enabled.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Protected so GridFlowLayout can use the same gaps in its own measure and layout.
     */
    protected int horizontalSpacing;
    protected int verticalSpacing;
    /**
     * Null until set; while it is null, addView attaches no click listener.
     */
    private OnItemClickListener itemClickListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ComponentIds.Styleable.FlowLayout,
                defStyleAttr, 0);
        horizontalSpacing = a.getDimensionPixelSize(ComponentIds.Styleable.FlowLayout_horizontal_spacing, 0);
        verticalSpacing = a.getDimensionPixelSize(ComponentIds.Styleable.FlowLayout_vertical_spacing, 0);
        a.recycle();
    }

    /**
     * Receives taps on every child, present and added later. The index is the child's position
     * in this layout.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        // This replaces any OnClickListener a child already had. Setting null still attaches
        // listeners, but dispatchItemClick then ignores the taps.
        itemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            attachClick(getChildAt(i));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Children added before any listener was set get theirs from setItemClickListener instead.
        if (itemClickListener != null) {
            attachClick(child);
        }
    }

    private void attachClick(View child) {
        child.setOnClickListener(new ChildClickListener(this));
    }

    void dispatchItemClick(View child) {
        // A disabled layout takes no more picks (callers disable it after the first one).
        if (itemClickListener != null && isEnabled()) {
            // indexOfChild counts GONE children too, so the index is the child's place among all
            // children, not its visible slot.
            itemClickListener.onItemClick(this, child, indexOfChild(child));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Children wrap at this width; with no width limit everything stays in one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured with zero width used, so each child may take the whole content width less
            // its margins, whatever the current row already holds.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With a content width of 300, a row 200 wide, spacing 10 and a child 100 wide, 200 +
            // 10 + 100 = 310 is more than 300, so the child wraps.
            if (!rowEmpty && rowWidth + horizontalSpacing + childWidth > maxRowWidth) {
                widest = Math.max(widest, rowWidth);
                // Closing a row adds its height and one vertical gap; the last row gets no gap
                // after it.
                height += rowHeight + verticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
                rowEmpty = true;
            }
            // The gap is added only between two children in a row, never before the first.
            rowWidth += (rowEmpty ? 0 : horizontalSpacing) + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            rowEmpty = false;
        }
        // The last row is closed after the loop. With no visible children, width and height stay 0
        // and only the padding counts.
        widest = Math.max(widest, rowWidth);
        height += rowHeight;

        int width = widest + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge of the content area, in the layout's own coordinates; children wrap
        // against it with the same test as onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The gap goes before a child only when the row already holds one.
            int start = rowEmpty ? x : x + horizontalSpacing;
            // The first child of a row never wraps, matching onMeasure.
            if (!rowEmpty && start + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
                start = x;
            }
            int left = start + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // x now marks the right edge of the child, including its right margin.
            x = start + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            rowEmpty = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only MarginLayoutParams are accepted, so the casts in onMeasure and onLayout hold; other
        // params are converted by generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied when present; other params start with zero margins.
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    public interface OnItemClickListener {
        /**
         * @param parent the flow layout
         * @param view the tapped child
         * @param index the child's position in the layout
         */
        void onItemClick(View parent, View view, int index);
    }

    /**
     * Each child gets its own instance, and every tap is forwarded to dispatchItemClick.
     */
    private static final class ChildClickListener implements View.OnClickListener {
        private final FlowLayout layout;

        ChildClickListener(FlowLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            layout.dispatchItemClick(v);
        }
    }
}
