package com.norleren.comic.domain.usecase.config

import com.norleren.comic.domain.repository.UserRepository
import io.reactivex.Single
import com.norleren.comic.domain.model.User

/**
 * Holds a UserRepository only; it is public and no methods are added.
 */
class ConfigUseCase(val repository: UserRepository) {

    /** Signs in with the code and the device id, as UserRepository.signIn takes them. */
    fun signIn(code: String, deviceId: String): Single<User> = repository.signIn(code, deviceId)
}
