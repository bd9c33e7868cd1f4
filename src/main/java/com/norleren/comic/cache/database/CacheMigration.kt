package com.norleren.comic.cache.database

import android.arch.b.a.b_2
import android.arch.b.a.c_2

class CacheMigration : c_2.a_2() {
    /**
     * Passes the create statement of every table to db.b. The BookStore statement already includes
     * the step-7 columns, so this schema matches one upgraded through step 7.
     */
    override fun a(db: b_2) {
        db.b(BookStoreTable.createSql)
        db.b("CREATE TABLE AuthorizationStore(id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT,refreshToken TEXT)")
        db.b(UserTable.createSql)
        db.b(CommentLikeTable.createSql)
        db.b("CREATE TABLE SearchHistoryStore (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword  TEXT UNIQUE)")
        db.b("CREATE TABLE ActivityEventStore(event_id TEXT, user_id INTEGER, expired_time TEXT, take_part INTEGER DEFAULT 0 , hint_time TEXT,hint INTEGER DEFAULT 0, PRIMARY KEY(event_id,user_id))")
        db.b(DownloadTable.createSql)
        db.b(DownloadBookTable.createSql)
    }

    override fun a(db: b_2, oldVersion: Int, newVersion: Int) {
        (oldVersion until newVersion).forEach { dbVersion ->
            when (dbVersion) {
                7 -> {
                    db.b(DownloadTable.createSql)
                    db.b(DownloadBookTable.createSql)
                    db.b("ALTER TABLE ${BookStoreTable.tableName} ADD COLUMN big_cover TEXT DEFAULT ''")
                    db.b("ALTER TABLE ${BookStoreTable.tableName} ADD COLUMN big_cover_2 TEXT DEFAULT ''")
                    db.b("ALTER TABLE ${BookStoreTable.tableName} ADD COLUMN localUpdateTime INTEGER DEFAULT 0")
                }
            }

        }
    }
}
