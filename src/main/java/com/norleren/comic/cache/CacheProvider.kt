/*
 * Builds the comic cache and returns it as a BookCacheStore over a freshly opened database.
 */
package com.norleren.comic.cache

import android.content.Context
import com.norleren.comic.cache.file.FileCache
import com.norleren.comic.datasource.ComicCache
import com.squareup.sqlbrite3.SqlBrite

object CacheProvider {
    fun create(context: Context): ComicCache {

        val sqlBrite = SqlBrite.Builder().build()
        // FileCache's directory must be set before any FileCacheProperty reads or writes.
        FileCache.initialize(context)
        val database = CacheDatabase(context, sqlBrite)

        // Forces the open now, so CacheMigration's create or upgrade runs here rather than on the
        // first query.
        database.briteDatabase.getWritableDatabase();

        return BookCacheStore(database)
    }
}
