/*
 * Read-only result of checkUpdate: release note, URL, hash, version code and name.
 */
package com.norleren.comic.domain.model

class UpdateInfo(val note: String,
                 val url: String,
                 val hash: String,
                 val versionCode: Int,
                 val versionName: String)
