/*
 * Shows a horizontal strip of images that repeats without end, with a row of dots along the bottom
 * and a timer that moves it forward. The adapter reports Integer.MAX_VALUE pages and maps each
 * page onto the real list with a modulo, so setData starts near the middle of that range on a page
 * that maps to the first item. The position field is shared: the timer task advances it, the
 * scroll listener resets it when scrolling settles, and updateIndicator turns it into the selected
 * dot. Attach, visibility and drag events start and stop the timer through the state field.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.av;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.R;
import elritix.io.component.image.ImageLoader;
import elritix.io.component.util.DisplayUtils;

/**
 * 无限轮播
 */

public class BannerView extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayout indicatorLayout;
    private BannerAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Timer state: 0 before the first start, 1 while a tick is pending, 2 after a stop. Start and
     * stop test only for 1, so repeated calls never post a second task or clear one that isn't
     * pending.
     */
    private int state;
    /**
     * Delay in milliseconds between advances. The task reads it again on every repost, so a value
     * passed to startAutoScroll applies from the next tick.
     */
    private long interval = 5000L;
    /**
     * Adapter page index, not item index; it is reduced modulo the dot count only when it is
     * shown.
     */
    private int position;
    private float ratio = 1.f;
    private GradientDrawable normalDrawable;
    private GradientDrawable selectedDrawable;
    /**
     * Reposts itself before doing anything else, so the loop keeps ticking while the view is
     * hidden or has no items and only the advance is skipped; only stopAutoScroll ends the loop.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(autoScrollTask, interval);
            if (isShown() && adapter.items.size() != 0) {
                // The counter only grows here; the modulo wraps it back onto the list, e.g. with 3
                // items page 1073741824 is item 1.
                position++;
                recyclerView.c(position);
                updateIndicator(position);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);

    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int defSize = DisplayUtils.applyDimension(1, 8);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        int indicatorSize = a.getDimensionPixelSize(R.styleable.BannerView_elritix_indicator_size, defSize);
        int colorDef = a.getColor(R.styleable.BannerView_elritix_indicator_color_default, 0x7Bffffff);
        int colorSel = a.getColor(R.styleable.BannerView_elritix_indicator_color_selected, 0xffffffff);
        ratio = a.getFloat(R.styleable.BannerView_elritix_ratio, 1.f);
        a.recycle();

        adapter = new BannerAdapter();

        recyclerView = new RecyclerView(context);

        indicatorLayout = new LinearLayout(context);

        // The pager is added before the dot row, so the dots draw over the images in this
        // FrameLayout.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        new av().a(recyclerView);
        recyclerView.setAdapter(adapter);
        // When scrolling settles, position is read back from the first visible page, so swipes and
        // ticks share one counter. startAutoScroll does nothing while already running, so the idle
        // that follows each timed advance adds no extra tick. A drag stops the timer, so the next
        // advance comes a full interval after the drag ends.
        recyclerView.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    position = manager.findFirstVisibleItemPosition();
                    updateIndicator(position);
                    startAutoScroll(interval);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                }
            }
        });

        // Padding of one dot size on every side keeps the centred dots off the edges; dpToPx(16)
        // lifts the row from the bottom.
        indicatorLayout.setPadding(indicatorSize, indicatorSize, indicatorSize, indicatorSize);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = DisplayUtils.dpToPx(16);
        addView(indicatorLayout, lp);

        // A corner radius equal to the full size rounds each square into a circle; these two
        // drawables are shared by every dot.
        normalDrawable = new GradientDrawable();
        normalDrawable.setSize(indicatorSize, indicatorSize);
        normalDrawable.setColor(colorDef);
        normalDrawable.setCornerRadius(indicatorSize);

        selectedDrawable = new GradientDrawable();
        selectedDrawable.setSize(indicatorSize, indicatorSize);
        selectedDrawable.setColor(colorSel);
        selectedDrawable.setCornerRadius(indicatorSize);
    }

    /**
     * Marks the dot at position modulo the dot count, e.g. 4 dots and position 1073741822 give 2,
     * the third dot. The early return keeps the modulo from dividing by zero, and -1, which the
     * layout manager reports when no page is visible, selects no dot.
     */
    private void updateIndicator(int position) {
        int count = indicatorLayout.getChildCount();
        if (count == 0)
            return;

        int real = position % count;
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            imageView.setImageDrawable(i == real ? selectedDrawable : normalDrawable);
        }
    }

    public void stopAutoScroll() {
        if (state == 1) {
            state = 2;
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Always stores the interval but posts only when not running, so calls from attach, visibility
     * and every settled scroll never queue two tasks.
     */
    public void startAutoScroll(long interval) {
        this.interval = interval;
        if (state != 1) {
            state = 1;
            handler.postDelayed(autoScrollTask, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * Height comes from the width divided by ratio, e.g. 1080 / 1.5 = 720, and the incoming height
     * spec is ignored. Children are measured again at exactly that height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = (int) (width / ratio);
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /**
     * Also fires when an ancestor's visibility changes; in that case visibility is the ancestor's.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAutoScroll(interval);
        } else {
            stopAutoScroll();
        }
    }

    /**
     * An empty list clears the pages and dots and leaves position unchanged.
     */
    public void setData(List<? extends BannerItem> items) {
        // Drop any pending tick before the items and dots are replaced, and restart the delay if running.
        handler.removeCallbacksAndMessages(null);
        if (state == 1) {
            handler.postDelayed(autoScrollTask, interval);
        }

        // Dot spacing uses the built-in default size, not the styled indicator size.
        int indicatorSize = DisplayUtils.applyDimension(1, 8);
        indicatorLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(i == 0 ? selectedDrawable : normalDrawable);
            imageView.setPadding(indicatorSize / 3, 0, indicatorSize / 3, 0);
            indicatorLayout.addView(imageView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // The adapter gets its own copy, so later edits to the caller's list are not seen.
        adapter.items = new ArrayList<BannerItem>(items);
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            return;
        }
        // Start halfway through the page range, rounded down to a multiple of the item count so it
        // maps to item 0. For example, 4 items give 1073741823 % 4 = 3, so position is 1073741820,
        // with about a billion pages of room on each side.
        int base = Integer.MAX_VALUE / 2;
        int offset = base % items.size();
        position = base - offset;
        recyclerView.a(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener2(listener);
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ImageHolder(View view) {
            super(view);
            imageView = (ImageView) view;
        }
    }

    public interface BannerItem<T> {
        String getUrl();

        T getData();
    }

    /**
     * The position passed here is the real item index, not the adapter page.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, Object data);
    }

    private class BannerAdapter extends RecyclerView.Adapter {
        private List<BannerItem> items = new ArrayList<>();
        private OnItemClickListener listener;

        @Override
        public int getItemCount() {
            // Integer.MAX_VALUE pages for any non-empty list means the strip never reaches an end.
            return items.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            loadImage((ImageHolder) holder, position);
        }

        public void setOnItemClickListener2(OnItemClickListener listener) {
            this.listener = listener;
        }

        public void loadImage(final ImageHolder holder, final int position) {
            if (items.isEmpty()) {
                return;
            }
            int real = position % items.size();
            BannerItem item = items.get(real);
            Context context = holder.itemView.getContext();
            ImageLoader.with(context)
                    .load(item.getUrl())
                    .into(holder.imageView);
        }

        /**
         * Each page is a bare ImageView that fills the RecyclerView and is center-cropped over a
         * placeholder colour.
         */
        public ImageHolder createImageHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);

            final ImageHolder holder = new ImageHolder(imageView);

            // The listener is read at click time, and a negative adapter position, which means the
            // page's position is pending, drops the click.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = holder.getAdapterPosition();
                        if (position < 0) {
                            return;
                        }
                        position = position % items.size();
                        BannerItem<?> item = items.get(position);
                        listener.onItemClick(v, position, item.getData());
                    }
                }
            });
            return holder;
        }
    }
}
