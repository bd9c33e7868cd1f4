package com.norleren.comic.domain.usecase.login

import a.a.b_2
import a.a.j_2
import a.a.r
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.model.Balance
import com.norleren.comic.domain.model.User

class LoginUseCase(val repo: AccountRepository) {
    fun getBalance(): r<Balance> {
        return repo.getWallet()
    }

    fun getUserInfo(): j_2<User> {
        return repo.getCurrentUser()
    }

    /**
     * The answer comes straight from isCheckedIn; no login state is kept here.
     */
    fun isLoggedIn(): Boolean {
        return repo.isCheckedIn()
    }

    /**
     * The phone string goes to sendSms without any format check.
     */
    fun requestLoginCode(phone: String): b_2 {
        return repo.sendSms(phone)
    }
}
