package com.norleren.comic.remote.model

/**
 * A ranking type of rank_types.
 */
data class RankingTypeModel(
        val type: String = "",
        val name: String = ""
)
