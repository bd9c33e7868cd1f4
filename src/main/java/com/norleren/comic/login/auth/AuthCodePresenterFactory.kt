/*
 * Builds a code-login presenter from a ConfigUseCase over the given UserRepository, plus the
 * device id, with new instances on each call.
 */
package com.norleren.comic.login.auth

import com.norleren.comic.domain.usecase.config.ConfigUseCase
import com.norleren.comic.domain.repository.UserRepository

object AuthCodePresenterFactory {
    @JvmStatic
    fun create(repository: UserRepository,
                 deviceId: String): AuthCodeLoginPresenter {
        val useCase = ConfigUseCase(repository)
        return AuthCodeLoginPresenter(useCase, deviceId)
    }
}
