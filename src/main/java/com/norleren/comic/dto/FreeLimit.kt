/*
 * Immutable pair of a free flag and an integer time.
 */
package com.norleren.comic.dto

data class FreeLimit(
    val free: Boolean,
    val time: Int,
)
