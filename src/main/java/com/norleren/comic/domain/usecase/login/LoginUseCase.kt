package com.norleren.comic.domain.usecase.login

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.model.Balance
import com.norleren.comic.domain.model.User

class LoginUseCase(val repo: AccountRepository) {
    fun getBalance(): Single<Balance> {
        return repo.getWallet()
    }

    fun getUserInfo(): Observable<User> {
        return repo.getCurrentUser()
    }

    /**
     * The answer comes straight from the repository's isLoggedIn; no login state is kept here.
     */
    fun isLoggedIn(): Boolean {
        return repo.isLoggedIn()
    }

    /**
     * The phone string goes to sendSms without any format check.
     */
    fun requestLoginCode(phone: String): Completable {
        return repo.sendSms(phone)
    }

    /** Whether a user is logged in (the repository's isLoggedIn). */
    fun isCheckedIn(): Boolean = repo.isLoggedIn()
}
