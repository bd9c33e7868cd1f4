/*
 * Immutable progress numbers for one bookId: status, progress and total.
 */
package com.norleren.comic.dto

data class ReadProgress(
    val bookId: Int,
    val status: Int,
    val progress: Int,
    val total: Int,
)
