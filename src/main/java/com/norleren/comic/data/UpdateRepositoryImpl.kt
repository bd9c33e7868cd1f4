/*
 * Checks for an app update by fetching it remotely, mapping it with UpdateInfoMapper, then
 * composing transformer2's singleErrorResolver; unlike the record calls, no subscribeOnIo
 * transformer is composed here.
 */
package com.norleren.comic.data

import io.reactivex.Single
import com.norleren.comic.domain.repository.UpdateRepository
import com.norleren.comic.domain.model.UpdateInfo
import com.norleren.comic.repository.ComicRepository

/**
 * "软件更新"仓库
 */
class UpdateRepositoryImpl(
    private val factory: ComicRepository
) : UpdateRepository {
    override fun checkUpdate(): Single<UpdateInfo> {
        return factory.remote
            .fetchUpdate()
            .map(UpdateInfoMapper)
            .compose(factory.transformer2.singleErrorResolver())
    }
}
