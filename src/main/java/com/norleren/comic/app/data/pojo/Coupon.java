/*
 * Coupon entry, Serializable so it can be serialized inside ActivityEvent; id and status have no
 * SerializedName and map to JSON keys of the same name.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable {

    public String id;
    @SerializedName("coupon_name")
    public String couponName;
    @SerializedName("coupon_type")
    public String couponType;
    @SerializedName("coupon_type_bgcolor")
    public String bgColor;
    @SerializedName("coupon_value")
    public String couponValue;
    @SerializedName("valid_day")
    public String validDay;
    @SerializedName("add_time")
    public String addTime;
    @SerializedName("expiry_time")
    public String expiredTime;
    /**
     * status is numeric, while statusDesc carries its display text from status_name.
     */
    public int status;
    @SerializedName("status_name")
    public String statusDesc;
    @SerializedName("valid_desc")
    public String validDesc;
    @SerializedName("event_id")
    public String eventId;
}
