/*
 * Groups a list of AdBanner under advertising and a list of RecommendedBook under choiceness.
 */
package com.norleren.comic.dto

data class HomeData(
    val advertising: List<AdBanner>,
    val choiceness: List<RecommendedBook>,
)
