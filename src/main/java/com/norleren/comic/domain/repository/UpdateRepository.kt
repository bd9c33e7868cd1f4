package com.norleren.comic.domain.repository

import a.a.r
import com.norleren.comic.domain.model.UpdateInfo

/**
 * checkUpdate takes no argument and yields an UpdateInfo wrapped in r.
 */
interface UpdateRepository {

    /**
     * 检查更新
     */
    fun checkUpdate(): r<UpdateInfo>
}
