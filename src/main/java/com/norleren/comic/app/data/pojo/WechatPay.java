/*
 * WeChat Pay request parameters whose JSON keys follow the SDK's names; package is a Java keyword,
 * so its value is held in packageValue.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WechatPay implements Serializable {

    public String appid;
    @SerializedName("partnerid")
    public String mchId;
    @SerializedName("noncestr")
    public String nonceStr;
    @SerializedName("package")
    public String packageValue;
    @SerializedName("prepayid")
    public String prepayId;
    public String sign;
    public String timestamp;

}
