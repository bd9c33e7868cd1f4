package com.norleren.comic.domain.repository

import io.reactivex.Single
import com.norleren.comic.domain.model.UpdateInfo

/**
 * checkUpdate takes no argument and yields an UpdateInfo wrapped in Single.
 */
interface UpdateRepository {

    /**
     * 检查更新
     */
    fun checkUpdate(): Single<UpdateInfo>
}
