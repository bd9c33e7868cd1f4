/*
 * Reading cost figures: coin and premium costs, discount, chapterCount, status and index, with an
 * optional book.
 */
package com.norleren.comic.dto

data class ReadCost(
    val book: Book?,
    val coinCost: Int,
    val premiumCost: Int,
    val discount: Int,
    val chapterCount: Int,
    val costSite: String,
    val status: Int,
    val time: String,
    val index: Int,
)
