/*
 * Implements AccountRepository on the factory's remote source and cache: account calls go remote,
 * and successful responses are written back to the cache before being mapped to domain models.
 * User responses are saved through UserSaveConsumer, which reaches back into this class's public
 * factory, and the wallet balance is stored under a user id parsed from the refresh token.
 */
package com.norleren.comic.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.model.Balance
import com.norleren.comic.domain.model.PriceList
import com.norleren.comic.domain.model.User
import com.norleren.comic.repository.ComicRepository
import com.norleren.comic.jwt.JwtParser
import java.util.NoSuchElementException

/**
 * in Clean arch, repository is "plugin" for interface
 *
 * - returned "domain" entity!
 */
class UserRepositoryImpl(
    val factory: ComicRepository
) : AccountRepository {
    override fun getCurrentUser(): Observable<User> {
        return factory.cache
            .observeUser()
            .map(UserMapper)
    }

    /** update the nickname */
    override fun updateNickname(nickName: String): Single<User> {
        // The DTO is cached in doOnSuccess before error resolution and mapping, so the cache holds
        // the raw response while the caller receives a domain User.
        return factory.remote
            .updateNickname(nickName)
            .compose(factory.transformer2.subscribeOnIo())
            .doOnSuccess(UserSaveConsumer<com.norleren.comic.data.dto.User>(this))
            .compose(factory.transformer2.singleErrorResolver())
            .map(ProfileMapper)
    }

    /** bind the phone with the SMS code */
    override fun bindPhone(phone: String, code: String): Completable {
        // The returned user is cached, then toCompletable drops the success value, so callers only
        // learn of completion or error.
        return factory.remote
            .bindPhone(phone, code)
            .doOnSuccess(UserSaveConsumer<com.norleren.comic.data.dto.User>(this))
            .compose(factory.transformer2.subscribeOnIo())
            .compose(factory.transformer2.singleErrorResolver())
            .toCompletable()
    }

    /**
     * 成功后清除本地 session
     */
    override fun resetPassword(phone: String, password: String, code: String): Completable {
        return factory.remote
            .resetPassword(phone, password, code)
            .compose(factory.transformer2.subscribeOnIo())
            .doOnSuccess {
                // The saved user is cleared only after a successful reset; a failed reset leaves it
                // in place.
                factory.cache.saveToken(null)
            }
            .compose(factory.transformer2.singleErrorResolver())
            .toCompletable()
    }

    /**
     * After a successful sign-in, the cached user's id is marked complete before the response is
     * mapped to a PriceList; this runs ahead of observeOnMain, on the upstream thread.
     */
    override fun signIn(position: Int): Single<PriceList> {
        return factory.remote
            .signIn(position)
            .doOnSuccess {
                // This blocks until the cache emits. If the stream is empty or emits null,
                // NoSuchElementException fails this Single before markProfileComplete runs.
                val profile = factory.cache.observeUser().blockingFirst() ?: throw NoSuchElementException()
                factory.cache.markProfileComplete(profile.id)
            }
            .compose(factory.transformer2.observeOnMain())
            .compose(factory.transformer2.subscribeOnIo())
            .compose(factory.transformer2.singleErrorResolver())
            .map(MessageMapper)
    }

    /**
     * send verifyCode
     */
    override fun sendSms(phone: String): Completable {
        return factory.remote.sendSms(phone)
    }

    /**
     * 查询当前是否登陆
     */
    override fun isLoggedIn(): Boolean {
        // Logged in means a non-blank access token, so an empty or whitespace-only token counts as
        // logged out.
        return !factory.cache.getToken().accessToken.isBlank()
    }

    /**
     * 钱包余额查询
     */
    override fun getWallet(): Single<Balance> {
        // The raw balance DTO is saved under the user id parsed from the refresh token, then
        // mapped with BalanceMapper; no singleErrorResolver is composed here.
        return factory.remote.getBalance() // 从远端
            .compose(factory.transformer2.subscribeOnIo())
            .doOnSuccess {
                val session = factory.cache.getToken()
                val userId = JwtParser.getUserId(session.refreshToken)
                factory.cache.saveBalance(userId, it)
            }
            .map(BalanceMapper)
    }
}
