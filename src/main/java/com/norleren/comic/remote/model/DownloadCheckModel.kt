package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Price of a download: chapters still to pay, their coin sum and the download size.
 */
data class DownloadCheckModel(
        @Json(name = "pay_count") val payCount: Int = 0,
        @Json(name = "pay_sum") val paySum: Int = 0,
        val size: Int = 0
)
