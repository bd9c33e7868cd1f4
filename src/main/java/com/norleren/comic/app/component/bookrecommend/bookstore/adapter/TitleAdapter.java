/*
 * Renders a single title row inside a vlayout DelegateAdapter, with an optional countdown plus
 * hint and an optional spacer. The constructor fixes all four values and nothing changes them
 * later, so every bind shows the same content.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 标题Adapter
 */
public final class TitleAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

  private String title;
  private boolean timerVisible;
  private long endTime;
  private boolean spaceVisible;

  public TitleAdapter(String title, boolean timerVisible, long endTime, boolean spaceVisible) {
    this.title = title;
    this.timerVisible = timerVisible;
    this.endTime = endTime;
    this.spaceVisible = spaceVisible;
  }

  @Override
  public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
    return new SingleLayoutHelper();
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  @Override
  public int getItemViewType(int i) {
    return 5;
  }

  /**
   * One flag controls both the countdown and its hint. The end time is passed to the chronometer
   * only when it is shown, which restarts its ticker if the row is already attached.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    TitleHolder holder = (TitleHolder) viewHolder;
    holder.name.setText(title);

    holder.chronometer.setVisibility(timerVisible ? View.VISIBLE: View.GONE);
    holder.hint.setVisibility(timerVisible ? View.VISIBLE : View.GONE);

    holder.space.setVisibility(spaceVisible ? View.VISIBLE : View.GONE);
    if (timerVisible) {
      holder.chronometer.setEndTime(endTime);
    }
  }

  /**
   * Inflates the layout id that TitleHolder supplies, with attachToRoot false so that the
   * RecyclerView adds the view itself.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    View view = inflater.inflate(TitleHolder.getLayoutId(), viewGroup, false);
    return new TitleHolder(view);
  }
}
