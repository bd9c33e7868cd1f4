package com.norleren.comic.domain.repository

/**
 * The reading repository under the name app/service/DownloadManager2 casts to: chapters,
 * pages and progress of a book.
 */
typealias ChapterRepository = ReadingRepository
