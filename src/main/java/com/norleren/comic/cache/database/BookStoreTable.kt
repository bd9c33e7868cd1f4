/*
 * Defines the BookStore table: its CREATE statement, canned SELECT strings, and the mapping
 * between a CacheBook and a row. toContentValues turns a book into column values for an insert or
 * update and stamps localUpdateTime with the current time. fromCursor reads the row a cursor
 * currently points at back into a CacheBook. The reading-progress columns (lastReadTime,
 * lastReadChapter, lastReadPosition, lastReadTitle, chapterUpdateTime, auto_subscribe, new_update)
 * are read but never written here. Every ordered query sorts by lastReadTime, a TEXT column, so
 * rows are ordered by string comparison rather than by number.
 */
package com.norleren.comic.cache.database

import android.content.ContentValues
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException

import com.norleren.comic.cache.model.CacheBook

internal class BookStoreTable {
    companion object {
        val tableName = "BookStore"
        /**
         * Column names here must match the keys used in toContentValues and fromCursor, because
         * both look columns up by name. big_cover, big_cover_2 and localUpdateTime are the columns
         * that CacheMigration adds at step 7, so a fresh table and an upgraded one end up with the
         * same set of columns.
         */
        val createSql = "CREATE TABLE $tableName(" +
                "id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "updateTime TEXT," +
                "lastReadTime TEXT," +
                "lastReadChapter INTEGER DEFAULT 0," +
                "lastReadPosition INTEGER DEFAULT 0," +
                "chapterUpdateTime TEXT," +
                "localUpdateTime INTEGER DEFAULT 0," +
                "chapterCount INTEGER," +
                "book_price INTEGER," +
                "authorName TEXT," +
                "lastReadTitle TEXT," +
                "authorId INTEGER," +
                "cover TEXT," +
                "big_cover TEXT DEFAULT ''," +
                "big_cover_2 TEXT DEFAULT ''," +
                "description TEXT default ''," +
                "category TEXT default ''," +
                "subcategory TEXT," +
                "deleted INTEGER DEFAULT 0," +
                "subscribe INTEGER," +
                "lastChapterId INTEGER," +
                "lastChapterTitle TEXT," +
                "favorite INTEGER, " +
                "vote_number INTEGER default 0, " +
                "status INTEGER default 1, " +
                "auto_subscribe INTEGER, " +
                "words_count INTEGER, " +
                "new_update INTEGER default 0, " +
                "dirty INTEGER default 0, " +
                "tags TEXT)"

        /**
         * Returns favorites that are not soft-deleted, with the most recently read first.
         */
        val favoriteQuery = "SELECT * FROM $tableName WHERE deleted=0  " +
                "AND favorite=1  " +
                "ORDER BY lastReadTime DESC"
        /**
         * Returns every row, including those with deleted=1.
         */
        private val allBooksQuery = "SELECT * FROM $tableName ORDER BY lastReadTime DESC"
        /**
         * Returns only books that have a non-null, non-empty lastReadTitle, which means the book
         * has been opened at least once.
         */
        val lastReadQuery = "SELECT * FROM $tableName where lastReadTitle NOT NULL " +
                " AND lastReadTitle <> '' " +
                " ORDER BY lastReadTime DESC"

        /**
         * Uses the same filter as lastReadQuery, but LIMIT 1 keeps only the single most recently
         * read book.
         */
        val lastReadLatestQuery = "SELECT * FROM $tableName where lastReadTitle NOT NULL " +
                " AND lastReadTitle != '' " +
                " ORDER BY lastReadTime DESC LIMIT 1"

        /**
         * Narrows favoriteQuery to books that also have subscribe=1.
         */
        private val subscribedFavoriteQuery = "SELECT * FROM $tableName " +
                "WHERE deleted=0" +
                " AND favorite=1" +
                " AND subscribe=1 " +
                " ORDER BY lastReadTime DESC"
        /**
         * Has no ORDER BY, so SQLite does not guarantee any row order.
         */
        val activeFavoriteQuery = "SELECT * FROM $tableName WHERE deleted=0 AND favorite=1 "
        /**
         * Selects favorites marked deleted=1; these are kept as rows rather than removed.
         */
        val deletedFavoriteQuery = "SELECT * FROM $tableName WHERE deleted=1 AND favorite=1 "
        /**
         * Does not filter on deleted or favorite, so soft-deleted books with auto_subscribe=1 are
         * also returned.
         */
        val autoSubscribeQuery = "SELECT * FROM $tableName " +
                "WHERE auto_subscribe=1 " +
                " ORDER BY lastReadTime DESC"
        /**
         * The single ? is bound to the book id.
         */
        val byIdQuery = "SELECT * FROM $tableName WHERE id=?"

        /**
         * Booleans are stored as 1 or 0. dirty is put as the stored number as-is. Columns that are
         * not put keep their default, or their previous value on an update.
         */
        fun toContentValues(book: CacheBook): ContentValues {
            return ContentValues().also {
                it.put("id", book.id)
                it.put("name", book.name)
                it.put("updateTime", book.updateTime)
                it.put("chapterCount", book.chapterCount)
                it.put("authorName", book.authorName)
                it.put("authorId", book.authorId)
                it.put("book_price", book.price)
                it.put("cover", book.cover)
                it.put("big_cover", book.bigCover)
                it.put("big_cover_2", book.bigCover2)
                it.put("category", book.category)
                it.put("subcategory", book.subcategory)
                it.put("description", book.intro)
                it.put("vote_number", book.voteNumber)
                it.put("status", book.status)
                it.put("lastChapterId", book.lastChapterId)
                it.put("lastChapterTitle", book.lastChapterTitle)
                it.put("favorite", if (book.favorite) 1 else 0)
                it.put("subscribe", if (book.subscribe) 1 else 0)
                it.put("dirty", book.dirty)
                it.put("words_count", book.wordsCount)
                it.put("deleted", if (book.deleted) 1 else 0)
                it.put("tags", book.tags)
                // Set to the current epoch milliseconds on every call, so each write refreshes the
                // value that fromCursor later reads back with getLong.
                it.put("localUpdateTime", System.currentTimeMillis())
            }
        }

        /**
         * Requires the cursor to already sit on a row and does not move it. Columns are found by
         * name, so the query must select every column, as the SELECT * queries do.
         */
        fun fromCursor(cursor: Cursor): CacheBook {
            // A cursor that is closed, or that is positioned before the first row or after the
            // last, is rejected before any column is read.
            if (cursor.isClosed || cursor.isAfterLast || cursor.isBeforeFirst) {
                throw CursorIndexOutOfBoundsException("cursor not point to the row.")
            }
            val id: Int = cursor.getInt(cursor.getColumnIndex("id"))
            val name = cursor.getString(cursor.getColumnIndex("name"))
            val updateTime = cursor.getString(cursor.getColumnIndex("updateTime"))
            // toContentValues never writes lastReadTime and the column has no default, so a
            // freshly inserted book has NULL here; it becomes "".
            val lastReadTime = cursor.getString(cursor.getColumnIndex("lastReadTime")) ?: ""
            val lastReadChapter = cursor.getInt(cursor.getColumnIndex("lastReadChapter"))
            val lastChapterId = cursor.getInt(cursor.getColumnIndex("lastChapterId"))
            val lastReadPosition = cursor.getLong(cursor.getColumnIndex("lastReadPosition"))
            val chapterCount = cursor.getInt(cursor.getColumnIndex("chapterCount"))
            val price = cursor.getInt(cursor.getColumnIndex("book_price"))
            val authorName = cursor.getString(cursor.getColumnIndex("authorName"))
            val lastReadTitle =
                cursor.getString(cursor.getColumnIndex("lastReadTitle")) ?: ""
            val authorId = cursor.getInt(cursor.getColumnIndex("authorId"))
            val cover = cursor.getString(cursor.getColumnIndex("cover"))
            val bigCover = cursor.getString(cursor.getColumnIndex("big_cover"))
            val bigCover2 = cursor.getString(cursor.getColumnIndex("big_cover_2"))
            // Only a stored 1 counts as true; any other value, such as 2, becomes false.
            val subscribe = cursor.getInt(cursor.getColumnIndex("subscribe")) == 1
            val favorite = cursor.getInt(cursor.getColumnIndex("favorite")) == 1
            val autoSubscribe = cursor.getInt(cursor.getColumnIndex("auto_subscribe")) == 1
            val chapterUpdateTime = cursor.getLong(cursor.getColumnIndex("chapterUpdateTime"))
            val localUpdateTime = cursor.getLong(cursor.getColumnIndex("localUpdateTime"))
            val lastChapterTitle =
                cursor.getString(cursor.getColumnIndex("lastChapterTitle")) ?: ""
            // description, category, subcategory, tags and the title fields are turned from null
            // into "", while name, cover and authorName are passed on as read.
            val intro = cursor.getString(cursor.getColumnIndex("description")) ?: ""
            val category = cursor.getString(cursor.getColumnIndex("category")) ?: ""
            val subCategory = cursor.getString(cursor.getColumnIndex("subcategory")) ?: ""
            val voteNumber = cursor.getInt(cursor.getColumnIndex("vote_number"))
            val status = cursor.getInt(cursor.getColumnIndex("status"))
            val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
            val wordsCount = cursor.getInt(cursor.getColumnIndex("words_count"))
            val newUpdate = cursor.getInt(cursor.getColumnIndex("new_update"))
            val deleted = cursor.getInt(cursor.getColumnIndex("deleted")) == 1
            val tags = cursor.getString(cursor.getColumnIndex("tags")) ?: ""
            // The arguments are positional, so they must stay in the order of the CacheBook
            // constructor parameters; swapping two fields of the same type would compile but store
            // each value in the wrong field.
            return CacheBook(
                id,
                name,
                cover,
                bigCover,
                bigCover2,
                status,
                updateTime,
                authorName,
                authorId,
                category,
                subCategory,
                intro,
                price,
                chapterCount,
                wordsCount,
                subscribe,
                lastReadTime,
                lastChapterId,
                lastChapterTitle,
                voteNumber,
                tags,
                lastReadChapter,
                lastReadTitle,
                lastReadPosition,
                chapterUpdateTime,
                localUpdateTime,
                autoSubscribe,
                dirty,
                favorite,
                newUpdate,
                deleted
            )
        }
    }
}
