/*
 * Runs the same endless, timer-driven banner as a card carousel: each page is a rounded card with
 * a shadow, four fifths of the display width, with a gap from an item decoration. The adapter
 * claims Integer.MAX_VALUE pages and takes each page modulo the list size. The position field is
 * shared by the timer task, the scroll listener and setData, and the state field keeps the timer
 * to one pending tick. The card height and the view's own height both scale with the ratio
 * attribute.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.av;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

public class BannerView2 extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayout indicatorLayout;
    private BannerAdapter adapter;
    private Handler handler = new Handler();
    /**
     * 0 means never started, 1 a tick is pending, 2 stopped; startAutoScroll and stopAutoScroll
     * check only for 1.
     */
    private int state;
    /**
     * Milliseconds between advances; the task reads this field again at each repost.
     */
    private long interval = 5000L;
    /**
     * Page index in the Integer.MAX_VALUE range, not an item index.
     */
    private int position;
    /**
     * Multiplies widths: card height is card width times ratio, and view height is 0.8 times width
     * times ratio.
     */
    private float ratio = 1.f;
    private GradientDrawable normalDrawable;
    private GradientDrawable selectedDrawable;
    /**
     * Rescheduling comes first, so hidden or empty periods skip only the advance and keep the loop
     * alive until stopAutoScroll clears the handler.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(autoScrollTask, interval);
            if (isShown() && adapter.items.size() != 0) {
                // Grows without wrapping; updateIndicator and loadImage reduce it modulo the
                // count.
                position++;
                recyclerView.c(position);
                updateIndicator(position);
            }
        }
    };

    public BannerView2(Context context) {
        this(context, null);

    }

    public BannerView2(Context context, AttributeSet attrs) {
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

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(recyclerView, params);
        // The decoration below insets every card by dpToPx(10) on both sides, so neighbouring
        // cards sit twice that apart.
        recyclerView.a(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DisplayUtils.dpToPx(10);
                outRect.right = DisplayUtils.dpToPx(10);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        new av().a(recyclerView);
        recyclerView.setAdapter(adapter);
        // On settle, position becomes the first visible page, which can be a partly shown card at
        // the left edge. The state check in startAutoScroll makes the restart harmless after timed
        // moves, and dragging halts the timer until release.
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

        indicatorLayout.setPadding(indicatorSize, indicatorSize, indicatorSize, indicatorSize);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = DisplayUtils.dpToPx(16);
        addView(indicatorLayout, lp);

        // A corner radius of the whole size turns each dot into a circle.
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
     * Selects the dot at position % count, e.g. 5 dots and page 1073741822 give 2. Zero dots
     * return first, so no division by zero, and -1 selects nothing.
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
     * Stores the interval on every call but posts only when not already running.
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
     * Height is 0.8 times width times ratio plus vertical padding, the same factors that size each
     * card, so with this view as wide as the display the cards fill it. For example, width 1000
     * and ratio 0.5 give 400 plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = (int) (width * ratio * 0.8) + getPaddingTop() + getPaddingBottom();
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /**
     * visibility may belong to an ancestor; the task also checks isShown before each advance.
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
     * Items must not be null; an empty list leaves no pages or dots and does not move position.
     */
    public void setData(List<? extends BannerItem> items) {
        // Clear any pending tick before the items and dots are replaced, and rearm it while running.
        handler.removeCallbacksAndMessages(null);
        if (state == 1) {
            handler.postDelayed(autoScrollTask, interval);
        }

        int indicatorSize = DisplayUtils.applyDimension(1, 8);
        indicatorLayout.removeAllViews();
        // One dot per item with dot 0 selected, matching the start page below.
        for (int i = 0; i < items.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(i == 0 ? selectedDrawable : normalDrawable);
            imageView.setPadding(indicatorSize / 3, 0, indicatorSize / 3, 0);
            indicatorLayout.addView(imageView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // The copy keeps later edits to the caller's list away from the adapter.
        adapter.items = new ArrayList<BannerItem>(items);
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            return;
        }
        // A multiple of the size just below the range's midpoint maps to item 0, e.g. 5 items:
        // 1073741823 % 5 = 3, so the start is 1073741820.
        int base = Integer.MAX_VALUE / 2;
        int offset = base % items.size();
        position = base - offset;
        // The two calls receive the pages one before and one after the aligned start, while
        // position stays on the start until a settled scroll replaces it.
        recyclerView.a(position - 1);
        recyclerView.c(position + 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener3(listener);
    }

    /**
     * The item view is a CardView whose child at index 0 is the image added in createCardHolder.
     */
    private static class CardHolder extends RecyclerView.ViewHolder {
        private CardView cardView;

        CardHolder(View view) {
            super(view);
            cardView = (CardView) view;
        }
    }

    public interface BannerItem<T> {
        String getUrl();

        T getData();
    }

    /**
     * position here is the real item index.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, Object data);
    }

    private class BannerAdapter extends RecyclerView.Adapter {
        private List<BannerItem> items = new ArrayList<>();
        private OnItemClickListener listener;

        @Override
        public int getItemCount() {
            // A count of 0 when empty lets nothing be laid out; otherwise the count is effectively
            // endless.
            return items.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCardHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            loadImage((CardHolder) holder, position);
        }

        public void setOnItemClickListener3(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Maps the page onto the list, e.g. page 1073741821 with 5 items loads item 1.
         */
        public void loadImage(final CardHolder holder, final int position) {
            if (items.isEmpty()) {
                return;
            }
            int real = position % items.size();
            BannerItem item = items.get(real);
            Context context = holder.itemView.getContext();
            CardView cardView = holder.cardView;
            // This relies on createCardHolder adding the image as the card's first child.
            ImageView imageView = (ImageView) cardView.getChildAt(0);
            ImageLoader.with(context)
                    .load(item.getUrl())
                    .into(imageView);
        }

        /**
         * Card width is 0.8 of the display width, not of the RecyclerView, and its height is that
         * width times ratio, e.g. a 1080 display and ratio 0.5 give 864 by 432. Compat padding
         * keeps room for the shadow inside the card on every API level, and corner-overlap padding
         * is turned off.
         */
        public CardHolder createCardHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            CardView cardView = new CardView(context);
            cardView.setRadius(DisplayUtils.dpToPx(10));
            cardView.setCardElevation(DisplayUtils.dpToPx(4));
            cardView.setUseCompatPadding(true);
            cardView.setPreventCornerOverlap(false);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = (int) (dm.widthPixels * 0.8);
            int h = (int) (w * ratio);
            RecyclerView.LayoutParams rlp = new RecyclerView.LayoutParams((int) (dm.widthPixels * 0.8), h);
            cardView.setLayoutParams(rlp);

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);

            cardView.addView(imageView);

            final CardHolder holder = new CardHolder(cardView);

            // The listener is read when clicked; a negative adapter position drops the click,
            // otherwise the real index and the item's data are passed on.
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
