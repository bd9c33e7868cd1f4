/*
 * Immutable value pairing a note, url and hash with a numeric versionCode and a versionName.
 */
package com.norleren.comic.dto

data class AppUpdate(
    val note: String,
    val url: String,
    val hash: String,
    val versionCode: Int,
    val versionName: String,
)
