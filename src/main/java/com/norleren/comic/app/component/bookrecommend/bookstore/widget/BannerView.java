/*
 * Shows an endlessly looping, auto-advancing image carousel with a row of indicator dots. The
 * adapter reports Integer.MAX_VALUE rows and maps each row onto the item list by modulo, so
 * scrolling can continue in both directions. A runnable on the view's Handler reposts itself every
 * interval, advances the shared position field and smooth-scrolls to it. A scroll listener resyncs
 * that field when scrolling settles, and both repaint the dots from it. The state field gates
 * starting and pausing so only one runnable chain is queued, and attach, detach, visibility
 * changes and user drags start or pause it.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.ComponentIds;
import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.graphic.GlideWith;
import elritix.io.component.util.DimensionUtil;

public class BannerView extends FrameLayout {

  private static final int STATE_SCROLLING = 1;
  private static final int STATE_PAUSED = 2;
  private BannerAdapter adapter;
  private Handler handler = new Handler();
  private InterceptRecyclerView recycler;
  private LinearLayout indicatorLayout;
  private long interval = 5000;
  /**
   * Starts at 0, which is neither STATE_SCROLLING nor STATE_PAUSED, so the first startAutoPlay
   * always queues the runnable.
   */
  private int state;
  private GradientDrawable selectedDot;
  private GradientDrawable normalDot;
  /**
   * Adapter row currently shown; it is taken modulo the item or dot count wherever an item is
   * needed.
   */
  private int position;
  private float aspectRatio = 1.f;

  private Runnable autoScroll = new Runnable() {
    @Override
    public void run() {
      // Reposted before the checks, so a hidden or empty banner keeps polling and resumes
      // advancing once it is shown or filled.
      handler.postDelayed(this, interval);
      if (!isShown()) {
        return;
      }

      if (adapter.items.size() == 0) {
        return;
      }

      position += 1;

      recycler.smoothScrollToPosition(position);

      int childCount = indicatorLayout.getChildCount();
      if (childCount != 0) {
        // The dot count equals the item count set by setData. With 4 items, setData starts at
        // 1073741820, and five advances reach row 1073741825, which selects dot 1.
        int index = position % childCount;
        for (int i = 0; i < childCount; i++) {
          ImageView child = (ImageView) indicatorLayout.getChildAt(i);
          child.setImageDrawable(i == index ? selectedDot : normalDot);
        }
      }
    }
  };

  public BannerView(Context context) {
    this(context, null);
  }

  public BannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The 8 dp fallback applies when the attribute is absent; the chosen size also becomes the
    // indicator row's padding.
    int defaultDotSize = DimensionUtil.dpToPx(8);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, ComponentIds.Styleable.BannerView);
    int dotSize = typedArray.getDimensionPixelSize(2, defaultDotSize);
    int normalDotColor = typedArray.getColor(0, 0x7bffffff);
    int selectedDotColor = typedArray.getColor(1, 0xffffffff);
    aspectRatio = typedArray.getFloat(3, 1);
    typedArray.recycle();

    this.adapter = new BannerAdapter();

    // Stable ids come from getItemId, which hashes each item's image URL.
    adapter.setHasStableIds(true);
    recycler = new InterceptRecyclerView(context);
    indicatorLayout = new LinearLayout(context);
    addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));

    // attach a snap helper so the banner stops on whole pages
    SnapHelper snapHelper = new PagerSnapHelper();
    snapHelper.attachToRecyclerView(recycler);

    recycler.setAdapter(adapter);
    recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // PagerSnapHelper stops on full-width pages, so after a settle the first visible row is
        // the snapped page, and the dots follow it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

          position = layoutManager.findFirstVisibleItemPosition();

          int childCount = indicatorLayout.getChildCount();
          if (childCount != 0) {
            int index = position % childCount;
            for (int i = 0; i < childCount; i++) {
              ImageView child = (ImageView) indicatorLayout.getChildAt(i);
              child.setImageDrawable(i == index ? selectedDot : normalDot);
            }
          }
          // After a drag the state is paused, so this queues the runnable again. After an
          // automatic scroll the state is still scrolling, and this only stores the interval.
          startAutoPlay(interval);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          // Clears the queued runnable so it cannot move the pager while the finger is down.
          pause();
        }
      }
    });

    int padding = dotSize;
    indicatorLayout.setPadding(padding, padding, padding, padding);
    indicatorLayout.setGravity(Gravity.END);
    addView(indicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

    normalDot = new GradientDrawable();
    normalDot.setSize(dotSize, dotSize);
    normalDot.setColor(normalDotColor);
    normalDot.setCornerRadius(dotSize);

    selectedDot = new GradientDrawable();
    selectedDot.setSize(dotSize, dotSize);
    selectedDot.setColor(selectedDotColor);
    selectedDot.setCornerRadius(dotSize);
  }

  /**
   * Removing everything on the handler drops the queued runnable. Only the scrolling state pauses,
   * so repeated calls do nothing.
   */
  public void pause() {
    if (state == STATE_SCROLLING) {
      state = STATE_PAUSED;
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * The interval is stored even when already scrolling, but a queued runnable keeps its old delay
   * until it next reposts itself.
   */
  public void startAutoPlay(long interval) {
    this.interval = interval;
    if (state != STATE_SCROLLING) {
      state = STATE_SCROLLING;
      handler.postDelayed(autoScroll, interval);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAutoPlay(interval);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    pause();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measuredWidth = getMeasuredWidth();
    // Height follows width: 1080 px at ratio 0.5 gives 540 px plus vertical padding, and the
    // children are measured to exactly that height.
    final int height =
        ((int) (measuredWidth * aspectRatio)) + getPaddingTop() + getPaddingBottom();
    measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    setMeasuredDimension(measuredWidth, height);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Only VISIBLE resumes; INVISIBLE and GONE, on this view or an ancestor, pause.
    if (visibility == VISIBLE) {
      startAutoPlay(interval);
    } else {
      pause();
    }
  }

  public void setData(List<? extends BannerItem> items) {
    // An empty list returns early, so the previous items, dots and timer stay as they were.
    if (items.isEmpty()) {
      return;
    }

    // Pending runnables are cleared so that the repost at the end leaves exactly one queued while
    // scrolling.
    handler.removeCallbacksAndMessages(null);

    int dotSize = DimensionUtil.dpToPx(8);
    indicatorLayout.removeAllViews();
    for (int i = 0; i < items.size(); i++) {
      ImageView imageView = new ImageView(getContext());
      imageView.setImageDrawable(i == 0 ? selectedDot : normalDot);
      imageView.setPadding(dotSize / 3, 0, dotSize / 3, 0);
      indicatorLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
    adapter.items = new ArrayList<>(items);
    adapter.notifyDataSetChanged();
    // Starts at the largest multiple of the item count not above 1073741823, so the row maps to
    // item 0, matching the first selected dot, with over a billion rows on either side. With 3
    // items that is 1073741823 itself; with 4 it is 1073741820.
    position = 1073741823 - 1073741823 % items.size();
    recycler.scrollToPosition(position);
    if (state == STATE_SCROLLING) {
      handler.postDelayed(autoScroll, interval);
    }
  }

  public void setOnItemClickListener(OnItemClickListener2 listener) {
    this.adapter.listener = listener;
  }

  public interface OnItemClickListener2 {
    void onItemClick(Object value);
  }

  public interface BannerItem<T> {
    T getValue();
    String getImageUrl();
  }

  final class BannerAdapter extends RecyclerView.Adapter {

    List<BannerItem> items = new ArrayList<>();
    OnItemClickListener2 listener;

    @Override
    public int getItemCount() {
      // Every row index is folded by modulo before use, so this huge count is what lets the banner
      // loop.
      return items.isEmpty()? 0 : Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
      position %= items.size();
      BannerItem<Object> item = items.get(position);
      // Items with equal image URLs get equal ids.
      return item.getImageUrl().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      BannerHolder bannerHolder = (BannerHolder) holder;
      if (!items.isEmpty()) {
        position %= items.size();
        BannerItem<Object> item = items.get(position);
        // Loads the item's image URL through Glide into the holder's ImageView on every bind.
        GlideRequests request = GlideWith.with(bannerHolder.itemView.getContext());
        request.loadString(item.getImageUrl()).into(bannerHolder.image);
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      ImageView view = new ImageView(context);
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      view.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
      view.setLayoutParams(
          new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
              RecyclerView.LayoutParams.MATCH_PARENT));
      BannerHolder bannerHolder = new BannerHolder(view);
      RecyclerView.ViewHolder holder = bannerHolder;
      // Each holder gets its own listener bound to it, so the tapped row is read from that holder
      // at tap time.
      holder.itemView.setOnClickListener(new BannerClickListener(this, bannerHolder));
      return holder;
    }
  }

  static final class BannerHolder extends RecyclerView.ViewHolder {

    private ImageView image;

    BannerHolder(View itemView) {
      super(itemView);
      // The item view is the ImageView built in onCreateViewHolder, so this cast holds.
      image = (ImageView) itemView;
    }
  }
}
