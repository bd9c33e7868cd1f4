/*
 * Holds the CommentLikeStore schema: an auto-increment id and an integer like column that defaults
 * to 0. trimMargin strips each line up to the | prefix.
 */
package com.norleren.comic.cache.database

internal class CommentLikeTable {
    companion object CommentLikeCompanion {
        val createSql = """
            |CREATE TABLE CommentLikeStore( id INTEGER PRIMARY KEY AUTOINCREMENT,
            | like INTEGER DEFAULT 0 )
            """.trimMargin()
        private val selectByIdSql = """
            |SELECT * FROM " + CommentLikeStore
            |WHERE  id=?
             """.trimMargin()
    }
}
