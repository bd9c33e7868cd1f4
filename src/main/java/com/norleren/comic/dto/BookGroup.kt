/*
 * Named group of books with an integer type, a limitFree flag and a Long limitTime.
 */
package com.norleren.comic.dto

data class BookGroup(
    val id: Int,
    val name: String,
    val type: Int,
    val limitFree: Boolean,
    val limitTime: Long,
    val books: List<Book>,
)
