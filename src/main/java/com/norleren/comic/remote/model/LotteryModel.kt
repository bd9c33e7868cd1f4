package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Sign-in lottery result: premium won and the prize list.
 */
data class LotteryModel(
        val premium: Int = 0,
        @Json(name = "lottery_list") val list: IntArray = IntArray(0)
)
