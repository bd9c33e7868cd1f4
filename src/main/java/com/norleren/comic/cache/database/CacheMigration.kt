/*
 * Creates and upgrades the cache database schema at version 8. onCreate builds every table in its
 * final shape, and onUpgrade replays each version step between the old and new versions.
 */
package com.norleren.comic.cache.database

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper

/**
 * The argument 8 sets the schema version that opening the database compares against.
 */
class CacheMigration : SupportSQLiteOpenHelper.Callback(8) {
    /**
     * Passes the create statement of every table to db.execSQL. The BookStore statement already includes
     * the step-7 columns, so this schema matches one upgraded through step 7.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        db.execSQL(BookStoreTable.createSql)
        db.execSQL("CREATE TABLE AuthorizationStore(id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT,refreshToken TEXT)")
        db.execSQL(UserTable.createSql)
        db.execSQL(CommentLikeTable.createSql)
        db.execSQL("CREATE TABLE SearchHistoryStore (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword  TEXT UNIQUE)")
        db.execSQL("CREATE TABLE ActivityEventStore(event_id TEXT, user_id INTEGER, expired_time TEXT, take_part INTEGER DEFAULT 0 , hint_time TEXT,hint INTEGER DEFAULT 0, PRIMARY KEY(event_id,user_id))")
        db.execSQL(DownloadTable.createSql)
        db.execSQL(DownloadBookTable.createSql)
    }

    /**
     * Each integer from oldVersion up to newVersion minus one is one step. For example, going from
     * 6 to 8 visits steps 6 and 7; only step 7 has changes, so it creates both download tables and
     * adds three BookStore columns.
     */
    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        (oldVersion until newVersion).forEach { dbVersion ->
            when (dbVersion) {
                7 -> {
                    db.execSQL(DownloadTable.createSql)
                    db.execSQL(DownloadBookTable.createSql)
                    db.execSQL("ALTER TABLE ${BookStoreTable.tableName} ADD COLUMN big_cover TEXT DEFAULT ''")
                    db.execSQL("ALTER TABLE ${BookStoreTable.tableName} ADD COLUMN big_cover_2 TEXT DEFAULT ''")
                    db.execSQL("ALTER TABLE ${BookStoreTable.tableName} ADD COLUMN localUpdateTime INTEGER DEFAULT 0")
                }
            }

        }
    }
}
