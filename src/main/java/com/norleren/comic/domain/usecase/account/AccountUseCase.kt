package com.norleren.comic.domain.usecase.account

import a.a.r
import com.norleren.comic.domain.repository.UpdateRepository
import com.norleren.comic.domain.model.UpdateInfo

class AccountUseCase(private val repository: UpdateRepository) {
    /**
     * repository is private, so this method is the only way to reach it.
     */
    fun getWallet(): r<UpdateInfo> {
        return repository.checkUpdate()
    }
}
