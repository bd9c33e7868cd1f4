/*
 * Profile of the signed-in user from the server, with coins, premium, points, levels and account
 * flags.
 */
package com.norleren.comic.app.data.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("user_id") @Expose
    public int id;
    @SerializedName("user_nick") @Expose
    public String nick;
    @SerializedName("user_avatar") @Expose
    public String avatar;
    @SerializedName("user_coin") @Expose
    public int coin;
    @SerializedName("user_premium") @Expose
    public int premium;
    @SerializedName("user_point") @Expose
    public int point;
    // 用户等级
    @SerializedName("user_level") @Expose
    public int level;
    // VIP等级
    @SerializedName("vip_level") @Expose
    public int vipLevel;
    // VIP到期时间
    @SerializedName("user_vip_expiry")
    public String vipExpiry;
    @SerializedName("user_mobile") @Expose
    public String mobile;
    @SerializedName("user_mobile_verify") @Expose
    public boolean mobileVerify;
    @SerializedName("user_info_complete") @Expose
    public boolean completedInfo;
    @SerializedName("user_ticket") @Expose
    public int ticket;
    /**
     * vipExpiry and signIn lack Expose, so a Gson built to honour only Expose fields would leave
     * them at null and false.
     */
    @SerializedName("sign_in")
    public boolean signIn;

    /**
     * signTime and lastLoginTime are transient, so they never come from or go into JSON and must
     * be set locally.
     */
    public transient String signTime;
    public transient String lastLoginTime;
}
