/*
 * Opens the app's SQLite database, named after the package, through a framework open helper whose
 * schema callback is CacheMigration, and wraps it in a SqlBrite BriteDatabase whose query
 * notifications run on the io scheduler. The external cache and files paths are read once here and
 * kept. bookDir and comicDir are rebuilt from the files path on each read. One Moshi instance with
 * Kotlin reflection support is shared with other cache code.
 */
package com.norleren.comic.cache

import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import android.content.Context
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.norleren.comic.cache.database.CacheMigration
import com.squareup.sqlbrite3.BriteDatabase
import com.squareup.sqlbrite3.SqlBrite
import io.reactivex.schedulers.Schedulers

class CacheDatabase(context: Context, sqlBrite: SqlBrite) {
    internal val externalCacheDirPath: String
    internal val externalFilesDirPath: String
    internal val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    val bookDir: String
        get() = externalFilesDirPath + "/book/"

    val comicDir: String
        get() = externalFilesDirPath + "/comic/"

    internal val briteDatabase: BriteDatabase

    init {
        externalCacheDirPath = context.externalCacheDir.absolutePath
        externalFilesDirPath = context.getExternalFilesDir(null).absolutePath
        val version = SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(context.packageName)
                .callback(CacheMigration())
                .build()

        val helper = FrameworkSQLiteOpenHelperFactory().create(version)
        // Wrapping does not open the database; the first getWritableDatabase or query does that
        // and runs CacheMigration.
        briteDatabase = sqlBrite.wrapDatabaseHelper(helper, Schedulers.io())

    }
}
