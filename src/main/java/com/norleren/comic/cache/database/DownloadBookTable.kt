/*
 * Creates download_book, which keeps one row per book_id with status, progress and total all
 * defaulting to 0. The statement runs in onCreate and in upgrade step 7.
 */
package com.norleren.comic.cache.database

class DownloadBookTable {
    companion object DownloadBookCompanion {
        val createSql = """
            |CREATE TABLE download_book (
            |book_id INTEGER NOT NULL PRIMARY KEY,
            | status INTEGER NOT NULL DEFAULT 0,
            | progress INTEGER NOT NULL DEFAULT 0,
            | total INTEGER NOT NULL DEFAULT 0
            |);
            """.trimMargin()
    }
}
