/*
 * Defines the UserStore schema and turns a CacheUser into column values for writing. sign_time is
 * written only when the user is signed in.
 */
package com.norleren.comic.cache.database

import android.content.ContentValues
import android.text.format.DateFormat

import com.norleren.comic.cache.model.CacheUser

internal class UserTable {
    companion object {
        val createSql = "CREATE TABLE UserStore(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "nick TEXT," +
                "mobile TEXT," +
                "mobile_verify INTEGER," +
                "level INTEGER," +
                "coin INTEGER," +
                "premium INTEGER," +
                "vip_level INTEGER," +
                "avatar TEXT DEFAULT ''," +
                "sign_time TEXT DEFAULT ''," +
                "vip_expired_time TEXT DEFAULT ''," +
                "sign_in INTEGER," +
                "ticket INTEGER," +
                "point INTEGER," +
                "complete_info INTEGER," +
                "lastLoginTime TEXT DEFAULT '')"
        private val selectByIdSql = "SELECT * FROM UserStore WHERE id=? "

        /**
         * mobile_verify, complete_info and lastLoginTime are never put, so they keep their
         * default, or their previous value on an update. sign_in is stored as 1 or 0.
         */
        fun toContentValues(user: CacheUser): ContentValues {
            return ContentValues().also {
                it.put("id", user.id)
                it.put("nick", user.nick)
                it.put("mobile", user.mobile)
                it.put("level", user.level)
                it.put("avatar", user.avatar)
                it.put("coin", user.coin)
                it.put("premium", user.premium)
                it.put("vip_level", user.vipLevel)
                it.put("vip_expired_time", user.vipExpiry)
                it.put("ticket", user.ticket)
                it.put("point", user.point)
                it.put("sign_in", if (user.signIn) 1 else 0)
                // The time is formatted in the device's default time zone with the pattern
                // yyyy-MM-dd HH:mm:ss, where HH is the 24-hour clock. When signIn is false,
                // sign_time is omitted: an update keeps the stored value and an insert gets the
                // default ''.
                if (user.signIn) {
                    it.put("sign_time", DateFormat.format("yyyy-MM-dd HH:mm:ss", System
                            .currentTimeMillis()).toString())
                }
            }
        }
    }
}
