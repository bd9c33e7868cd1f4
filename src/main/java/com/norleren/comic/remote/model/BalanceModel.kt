package com.norleren.comic.remote.model

/**
 * Coin and premium balance (surplus).
 */
data class BalanceModel(
        val premium: Int = 0,
        val coin: Int = 0
)
