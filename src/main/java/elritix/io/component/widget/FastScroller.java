/*
 * Places a rounded scroll thumb at the right edge of the view for a RecyclerView, and lets a drag
 * in a strip along that edge move the list. setRecyclerView attaches a scroll listener that only
 * invalidates this view, so a list scroll leads to onDraw. onDraw reads the list's vertical scroll
 * range, extent and offset to size and place the thumb. An ACTION_DOWN inside the touch strip sets
 * the dragging flag, stops any fling and keeps the parent from taking the gesture. While dragging,
 * each move maps the touch y to an adapter position through scrollTo, until up or cancel clears
 * the flag.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import elritix.io.component.ComponentIds;

/**
 * A fast-scroll bar for a RecyclerView, placed over or beside it. The thumb along the right edge
 * follows the list's scroll position and stands as tall as the visible share of the list;
 * dragging it (or pressing the track) jumps the list to the matching item. Hidden while the list
 * fits on screen. fastScrollBarColor and fastScrollBarWidth style the thumb.
 */
public class FastScroller extends View {

    /**
     * Lowest thumb height in dp, so a very long list still leaves a thumb big enough to grab; the
     * constructor converts it to pixels with the display density.
     */
    private static final int MIN_THUMB_DP = 32;
    /**
     * Width of the touch strip in dp; the constructor never lets it fall below the drawn bar
     * width.
     */
    private static final int TOUCH_WIDTH_DP = 24;

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();
    private final int barWidth;
    private final int minThumbHeight;
    private final int touchWidth;
    /**
     * One listener instance for the life of the view, so setRecyclerView removes exactly the one
     * it added earlier.
     */
    private final ScrollListener scrollListener = new ScrollListener(this);

    private RecyclerView recyclerView;
    /**
     * Set by an accepted ACTION_DOWN and cleared by ACTION_UP or ACTION_CANCEL; move and other
     * events are consumed only while it is set.
     */
    private boolean dragging;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2 the default bar is 12 px wide, the thumb is at least 64 px tall and the
        // touch strip is 48 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, ComponentIds.Styleable.FastScroller,
                defStyleAttr, 0);
        thumbPaint.setColor(a.getColor(ComponentIds.Styleable.FastScroller_fastScrollBarColor,
                Color.argb(0x99, 0x80, 0x80, 0x80)));
        barWidth = a.getDimensionPixelSize(ComponentIds.Styleable.FastScroller_fastScrollBarWidth,
                Math.round(6 * density));
        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be used again.
        a.recycle();
        minThumbHeight = Math.round(MIN_THUMB_DP * density);
        // A fastScrollBarWidth of 40 px at density 1 gives a touch strip 40 px wide rather than
        // 24, so the whole drawn bar takes touches.
        touchWidth = Math.max(barWidth, Math.round(TOUCH_WIDTH_DP * density));
    }

    /**
     * Follows this list from now on (and stops following the one given before).
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        // Detaching from the old list first stops it from invalidating this view. Passing the same
        // list twice removes and re-adds the listener, so it is never registered twice.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        // Redraws at once, so the thumb appears or disappears without waiting for the list to
        // scroll.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, the view is as wide as its touch strip.
        setMeasuredDimension(
                resolveSize(touchWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** Whether the list is longer than its window, so there is something to scroll. */
    private boolean canScroll() {
        // When range is no more than extent, the whole content fits on screen. With no list or
        // adapter, or in that case, onDraw draws nothing and ACTION_DOWN is refused.
        return recyclerView != null && recyclerView.getAdapter() != null
                && recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
    }

    private int trackTop() {
        return getPaddingTop();
    }

    private int trackHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float thumbHeight() {
        float range = recyclerView.computeVerticalScrollRange();
        float extent = recyclerView.computeVerticalScrollExtent();
        // With a 1000 px track, extent 800 and range 4000, the thumb is 200 px. With range 100000
        // it would be 8 px, so it is raised to minThumbHeight. When the track is shorter than that
        // minimum, the thumb is capped at the track height.
        return Math.min(trackHeight(), Math.max(minThumbHeight, trackHeight() * extent / range));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track height is zero or less when the padding takes up the view's whole height.
        if (!canScroll() || trackHeight() <= 0) {
            return;
        }
        float range = recyclerView.computeVerticalScrollRange();
        float extent = recyclerView.computeVerticalScrollExtent();
        float offset = recyclerView.computeVerticalScrollOffset();
        float thumbHeight = thumbHeight();
        // range minus extent is the distance the list can scroll, and canScroll has made it
        // positive. With range 4000, extent 800 and offset 1600, progress is 0.5; the clamp keeps
        // offsets past either end inside 0 to 1.
        float progress = Math.max(0f, Math.min(1f, offset / (range - extent)));
        // The thumb travels over the track less its own height, so at progress 1 its bottom meets
        // the track bottom. With a 1000 px track, a 200 px thumb and progress 0.5, top is
        // paddingTop plus 400.
        float top = trackTop() + (trackHeight() - thumbHeight) * progress;
        float right = getWidth() - getPaddingRight();
        // The thumb hugs the inner edge of the right padding and is barWidth wide, however wide
        // the view is.
        thumbRect.set(right - barWidth, top, right, top + thumbHeight);
        // A radius of half the width gives the thumb fully rounded ends.
        float radius = barWidth / 2f;
        canvas.drawRoundRect(thumbRect, radius, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the strip along the right edge takes touches, so a scroller laid over the
                // whole list leaves the rest to the list.
                if (!canScroll() || event.getX() < getWidth() - getPaddingRight() - touchWidth) {
                    // Returning false on a down means this view receives no further events of that
                    // gesture.
                    return false;
                }
                dragging = true;
                if (getParent() != null) {
                    // Keeps ancestors, such as a list or pager, from intercepting the drag once it
                    // has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Ends a running fling so it does not carry on after the jump.
                recyclerView.stopScroll();
                // Jumps on the press itself, so a tap on the track moves the list even without a
                // drag.
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollTo(event.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (getParent() != null) {
                        // Hands interception back to the ancestors once the drag ends.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                }
                return false;
            default:
                // Any other action, such as a second pointer, is consumed only during a drag.
                return dragging;
        }
    }

    /** Scrolls the list so that its position matches the touch's place along the track. */
    private void scrollTo(float y) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        // With no items there is no position to go to; with no track there is nothing to map the
        // touch onto.
        if (itemCount == 0 || trackHeight() <= 0) {
            return;
        }
        float thumbHeight = thumbHeight();
        float usable = trackHeight() - thumbHeight;
        // Half the thumb height is taken off so that the finger sits at the thumb's centre. With
        // trackTop 0, track 1000, thumb 200 and y 500, progress is (500 − 0 − 100) / 800 = 0.5.
        // usable is zero when the thumb fills the track.
        float progress = usable <= 0 ? 0f
                : Math.max(0f, Math.min(1f, (y - trackTop() - thumbHeight / 2f) / usable));
        // progress 0.5 with 101 items gives round(50) = position 50; progress 1 gives the last
        // item.
        int position = Math.min(itemCount - 1, Math.round(progress * (itemCount - 1)));
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // scrollToPositionWithOffset with offset 0 puts the item at the top of the list, whereas
        // scrollToPosition only brings it into view. GridLayoutManager is a LinearLayoutManager
        // too, so it takes this branch.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        // Redraws the thumb right away instead of waiting for the scroll listener.
        invalidate();
    }

    /**
     * A static nested class holding an explicit reference back to the scroller that it
     * invalidates.
     */
    private static final class ScrollListener extends RecyclerView.OnScrollListener {
        private final FastScroller scroller;

        ScrollListener(FastScroller scroller) {
            this.scroller = scroller;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scroller.invalidate();
        }
    }
}
