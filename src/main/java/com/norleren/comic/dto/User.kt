/*
 * Immutable user profile with coin and premium balances, vip fields and a checkedIn flag.
 */
package com.norleren.comic.dto

/**
 * The coin and premium fields here repeat the pair that Balance holds separately.
 */
data class User(
    val id: Int,
    val name: String,
    val avatar: String,
    val mobile: String,
    val coin: Int,
    val premium: Int,
    val vipLevel: Int,
    val vipExpiredDate: String,
    val checkedIn: Boolean,
)
