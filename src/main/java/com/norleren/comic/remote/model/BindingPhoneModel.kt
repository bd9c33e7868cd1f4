package com.norleren.comic.remote.model

/**
 * Body of bind_phone.
 */
data class BindingPhoneModel(
        val phone: String,
        val code: String
)
