package com.norleren.comic.domain.model

/**
 * As a data class, equality and copy cover every field, including coin and checkedIn.
 */
data class User(val id: Int,
           val name: String, //昵称
           val avatar: String,
           val mobile: String,
           val coin: Int,   //金币余额
           val premium: Int, //VIP天数
           val vipLevel: Int,
           val vipExpiredDate: String,  //过期时间
           val checkedIn: Boolean) {

    /** Whether the user holds a VIP level. */
    fun isVip(): Boolean = vipLevel > 0
}
