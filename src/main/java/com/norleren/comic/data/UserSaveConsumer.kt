/*
 * Casts each received value to the data User DTO and saves it in the repository's cache.
 */
package com.norleren.comic.data

import io.reactivex.functions.Consumer

class UserSaveConsumer<T : Any>(private val repository: UserRepositoryImpl) : Consumer<T> {
    override fun accept(t: T) {
        repository.factory.cache.saveUser(t as com.norleren.comic.data.dto.User)
    }
}
