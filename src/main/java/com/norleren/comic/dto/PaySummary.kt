/*
 * Immutable trio of integer payCount, paySum and size.
 */
package com.norleren.comic.dto

data class PaySummary(
    val payCount: Int,
    val paySum: Int,
    val size: Int,
)
