package com.norleren.comic.remote.model

/**
 * The daily tip.
 */
data class DailyTipsModel(
        val content: String = "",
        val url: String = ""
)
