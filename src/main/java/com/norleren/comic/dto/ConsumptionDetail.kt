/*
 * Spending entry whose amounts, ids and times are all Strings, unlike ConsumeRecord's integer
 * amounts.
 */
package com.norleren.comic.dto

data class ConsumptionDetail(
    val id: String,
    val costTime: String,
    val costCoin: String,
    val costPremium: String,
    val bookId: String,
    val bookName: String,
)
