package com.norleren.comic.app.component.accountcenter.record.subscribe;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleren.comic.R;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.domain.model.ConsumeRecord;
import elritix.io.component.graphic.GlideRequests;

import java.util.ArrayList;

/**
 * Starts from an empty mutable list, because addData and getData().clear() change it in place.
 */
final class SubscribeRecordAdapter extends BaseQuickAdapter<ConsumeRecord, BaseViewHolder> {
  SubscribeRecordAdapter() {
    super(R.layout.item_subscribe_record, new ArrayList<>());
  }

  @Override
  protected final void convert(BaseViewHolder helper, ConsumeRecord item) {
    Context context = helper.itemView.getContext();
    Book book = item.getBook();
    ImageView mIvCover = helper.getView(R.id.item_subscribe_record_cover);
    // With no book on the record, the cover view is cleared instead.
    if (book != null) Glide.with(context)
        .load(book.getCover())
        .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
        .into(mIvCover);
    else Glide.with(context).clear(mIvCover);
    // Whole-book subscriptions (wholeBook 1) hide the detail view.
    if (item.getWholeBook() == 1) {
      helper.setVisible(R.id.item_subscribe_record_detail, false);
    } else {
      helper.setVisible(R.id.item_subscribe_record_detail, true);
    }
    // The chapter figure comes from item.chapterCount.
    final String count = item.getWholeBook() == 1 ? "订阅全本" : String.format("订阅了%s章", item.getChapterCount());
    // A zero amount is left out. Cost 5 and discount 3 give "5" + coin unit + "+3" + premium unit,
    // and a discount alone has no leading "+".
    String cost = item.getCost() == 0 ? "" : item.getCost() + context.getString(R.string.coin_unit);
    String discount = item.getDiscount() == 0 ? "" : ((cost.equals("") ? "" : "+") + item.getDiscount() + context.getString(R.string.premium_unit));
    // The title is empty when book is null; the time keeps only what comes before the first run
    // of whitespace.
    helper.setText(R.id.item_subscribe_record_title, book != null ? book.getName() : "")
        .setText(R.id.item_subscribe_record_time, item.getTime().split("\\s+")[0])
        .setText(R.id.item_subscribe_record_count, count)
        .setText(R.id.item_subscribe_record_coin, cost + discount);
  }
}
