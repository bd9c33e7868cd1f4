/*
 * Defines the per-chapter download table and turns a row into a CacheDownloadChapter.
 * CacheMigration creates the table both on a fresh install and at upgrade step 7.
 */
package com.norleren.comic.cache.database

import android.database.Cursor

import com.norleren.comic.cache.model.CacheDownloadChapter

class DownloadTable {
    companion object {
        /**
         * The composite key allows one row per book and chapter pair, so inserting the same pair
         * again is a conflict. status defaults to 2, while the other integer columns default to 0.
         */
        val createSql = """
            |CREATE TABLE download (
            |book_id INTEGER NOT NULL DEFAULT 0,
            |chapter_id INTEGER NOT NULL DEFAULT 0,
            |seq_no INTEGER NOT NULL DEFAULT 0,
            |status INTEGER NOT NULL DEFAULT 2,
            |progress INTEGER NOT NULL DEFAULT 0,
            |total INTEGER NOT NULL DEFAULT 0,
            |local_path TEXT NOT NULL DEFAULT '',
            |total_size INTEGER NOT NULL DEFAULT 0,
            |download_url TEXT NOT NULL DEFAULT '',
            |download_time INTEGER NOT NULL DEFAULT 0,
            |PRIMARY KEY(book_id,chapter_id)
            |);
            """.trimMargin()

        /**
         * Reads only seven columns; local_path, download_url and download_time are not read.
         * Unlike BookStoreTable.fromCursor, it does not check the cursor position, so the caller
         * must have already moved the cursor onto a row.
         */
        fun fromCursor(cursor: Cursor): CacheDownloadChapter {
            val bookId = cursor.getInt(cursor.getColumnIndex("book_id"))
            val cid = cursor.getInt(cursor.getColumnIndex("chapter_id"))
            val seqNo = cursor.getInt(cursor.getColumnIndex("seq_no"))
            val status = cursor.getInt(cursor.getColumnIndex("status"))
            val progress = cursor.getInt(cursor.getColumnIndex("progress"))
            val total = cursor.getInt(cursor.getColumnIndex("total"))
            val totalSize = cursor.getInt(cursor.getColumnIndex("total_size"))
            return CacheDownloadChapter(
                    bookId = bookId,
                    chapterId = cid,
                    seqNo = seqNo,
                    status = status,
                    progress = progress,
                    total = total,
                    totalSize = totalSize
            )
        }
    }
}
