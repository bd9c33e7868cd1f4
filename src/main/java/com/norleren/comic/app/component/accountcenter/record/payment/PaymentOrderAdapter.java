/*
 * Renders one payment Order per row: the coins with a plus sign, the fee, the creation time and a
 * remark that depends on the bonus amount and the order type.
 */
package com.norleren.comic.app.component.accountcenter.record.payment;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleren.comic.R;
import com.norleren.comic.app.util.ObjectUtils;
import com.norleren.comic.domain.model.Order;

import java.util.ArrayList;

public class PaymentOrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

  /**
   * Starts with its own empty ArrayList, which PaymentRefreshConsumer clears in place through
   * getData().
   */
  PaymentOrderAdapter() { super(R.layout.item_payment_log, new ArrayList<>()); }

  @Override
  protected void convert(BaseViewHolder helper, Order item) {
    String premium = item.getPremium();
    // premium must be empty or an integer string, else parseInt throws; "0" gives no remark, while
    // "50" gives the payment_remark text filled with "50".
    boolean hasExtraCoin = !TextUtils.isEmpty(premium) && 0 != Integer.parseInt(premium);
    helper.setText(R.id.item_payment_coin, "+" + item.getCoin())
        .setText(R.id.item_payment_cny, item.getOrderFee())
        .setText(R.id.item_payment_time, item.getCreateTime())
        .setText(R.id.item_payment_remark, hasExtraCoin ? String.format(helper.itemView.getContext().getString(R.string.payment_remark), premium) : "");
    // Runs after the first remark, so for order type "2" with any premium this fixed text replaces
    // it.
    if (!TextUtils.isEmpty(premium) && ObjectUtils.equals(item.getOrderType(), "2")) {
      helper.setText(R.id.item_payment_remark, "购买包年会员");
    }
  }
}
