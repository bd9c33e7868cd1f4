/*
 * Copies the getUpdateInfo response into an AppUpdate: release note, download url, hash, version
 * code and version name, field for field.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.AppUpdate
import com.norleren.comic.remote.model.VersionModel

/**
 * 版本信息数据映射
 */
object VersionMapper {
    @JvmStatic
    fun map(type: VersionModel) = AppUpdate(
            note = type.note,
            url = type.url,
            hash = type.hash,
            versionCode = type.versionCode,
            versionName = type.versionName
    )
}
