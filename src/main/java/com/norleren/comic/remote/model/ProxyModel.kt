package com.norleren.comic.remote.model

/**
 * Body of communal_action.
 */
data class ProxyModel(
        val action: String,
        val params: String
)
