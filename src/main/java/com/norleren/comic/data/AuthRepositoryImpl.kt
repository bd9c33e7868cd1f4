/*
 * Implements UserRepository on top of the injected ComicRepository. Each login-style call picks a
 * remote endpoint, and processLogin stores the returned token and user entity in the cache before
 * mapping the user to the domain model. Every call routes errors through the shared transformer's
 * singleErrorResolver.
 */
package com.norleren.comic.data

import io.reactivex.Single
import com.norleren.comic.domain.repository.UserRepository
import com.norleren.comic.domain.model.User
import com.norleren.comic.dto.LoginResult
import com.norleren.comic.mapper.OrderMapper
import com.norleren.comic.repository.ComicRepository

class AuthRepositoryImpl(private val factory: ComicRepository): UserRepository {

    override fun checkAccount(phone: String): Single<Boolean> = factory.remote
            .checkAccount(phone)
            .compose(factory.transformer.singleErrorResolver())

    /**
     * The three login variants differ only in which remote call supplies the LoginResult.
     */
    override fun signIn(authCode: String, deviceId: String): Single<User> =
            processLogin(factory.remote.loginByWechat(authCode, deviceId))

    override fun signUp(phone: String, password: String, deviceId: String): Single<User> =
            processLogin(factory.remote.loginByPhone(phone, password, deviceId))

    override fun bindAccount(phone: String, password: String, nickname: String, code: String, deviceId: String): Single<User> =
            processLogin(factory.remote.register(phone, password, nickname, code, deviceId))

    /**
     * The token is saved from the whole LoginResult before it is narrowed to its user. Both cache
     * writes run only on success, so a failed remote call skips them and goes straight to the
     * resolver.
     */
    private fun processLogin(login: Single<LoginResult>): Single<User> = login
            .doOnSuccess { factory.cache.saveToken(it.token) }
            .map { it.user }
            .doOnSuccess { factory.cache.saveUser(it) }
            .map(OrderMapper::fromEntity)
            .compose(factory.transformer.singleErrorResolver())

}
