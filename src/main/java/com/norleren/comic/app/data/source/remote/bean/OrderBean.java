/*
 * Holds an order's fee, channel id, type and coupon id as strings, under Gson keys that differ
 * from the field names.
 */
package com.norleren.comic.app.data.source.remote.bean;

import com.google.gson.annotations.SerializedName;

public class OrderBean {
  @SerializedName("order_fee")
  public String money;
  @SerializedName("channel_id")
  public String channelId;
  @SerializedName("type")
  public String orderType;
  @SerializedName("user_coupon_id")
  public String couponId;

  /**
   * The order type comes before the channel id here, unlike the field order.
   */
  public OrderBean(String money, String orderType, String channelId, String couponId) {
    this.money = money;
    this.channelId = channelId;
    this.orderType = orderType;
    this.couponId = couponId;
  }
}
