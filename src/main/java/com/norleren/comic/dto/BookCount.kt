/*
 * Wraps a single integer count as an immutable value.
 */
package com.norleren.comic.dto

data class BookCount(
    val count: Int,
)
