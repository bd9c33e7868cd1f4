/*
 * Reading state of a book: status code, progress and total, with bookId private.
 */
package com.norleren.comic.domain.model

class ReadingStatus(// 漫画ID
    private val bookId: Int, val status: Int, val progress: Int, val total: Int
)
