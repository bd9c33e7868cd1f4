/*
 * Promotional event with its coupon items. Both it and Coupon are Serializable, and Gson fills
 * lists with ArrayList, so a parsed event can be serialized with its coupons.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ActivityEvent implements Serializable {

    @SerializedName("event_id")
    public String id;
    @SerializedName("event_name")
    public String name;
    @SerializedName("expiry_time")
    public String expiredTime;
    @SerializedName("active_time")
    public String activeTime;
    @SerializedName("gift_image_url")
    public String giftUrl;
    @SerializedName("items")
    public List<Coupon> coupons;

}
