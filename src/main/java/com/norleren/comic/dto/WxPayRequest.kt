/*
 * Mutable set of the string fields appid, mchId, nonceStr, prepayId, sign, timestamp and
 * packageValue.
 */
package com.norleren.comic.dto

data class WxPayRequest(
    var appid: String,
    var mchId: String,
    var nonceStr: String,
    var prepayId: String,
    var sign: String,
    var timestamp: String,
    var packageValue: String,
) {
    /**
     * Private no-argument constructor that leaves every field an empty string; it is reachable
     * only inside the class or by reflection.
     */
    private constructor() : this("", "", "", "", "", "", "")
}
