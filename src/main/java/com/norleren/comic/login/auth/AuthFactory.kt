/*
 * Builds an AuthPresenter from a ConfigUseCase over the UserRepository, a LoginUseCase over the
 * AccountRepository and the device id, with new use cases on every call.
 */
package com.norleren.comic.login.auth

import com.norleren.comic.domain.usecase.config.ConfigUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.UserRepository

object AuthFactory {
    @JvmStatic
    fun create(repository: UserRepository, userRepo: AccountRepository,
                deviceId: String): AuthPresenter {
        val configCase = ConfigUseCase(repository)
        val userCase = LoginUseCase(userRepo)
        return AuthPresenter(configCase, userCase, deviceId)
    }
}
