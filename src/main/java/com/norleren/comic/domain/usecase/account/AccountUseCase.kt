/*
 * Exposes the update check from UpdateRepository to callers.
 */
package com.norleren.comic.domain.usecase.account

import io.reactivex.Single
import com.norleren.comic.domain.repository.UpdateRepository
import com.norleren.comic.domain.model.UpdateInfo

class AccountUseCase(private val repository: UpdateRepository) {
    /**
     * Returns the repository's Single as is; nothing is cached or transformed here.
     */
    fun checkUpdate(): Single<UpdateInfo> {
        return repository.checkUpdate()
    }
}
