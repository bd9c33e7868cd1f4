package com.norleren.comic.presenter.account

import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.usecase.login.LoginUseCase

/**
 * Every method builds a fresh LoginUseCase on the given repository, so no two presenters share a
 * use case.
 */
object PresenterFactory{
    fun createUserInfoPresenter(repositoryUser: AccountRepository): UserInfoPresenter{
        val user = LoginUseCase(repositoryUser)
        return UserInfoPresenter(user)
    }

    fun createChangePasswordPresenter(repositoryUser: AccountRepository): ChangePasswordPresenter{
        val user = LoginUseCase(repositoryUser)
        return ChangePasswordPresenter(user)
    }

    fun createBindPhonePresenter(repositoryUser: AccountRepository): BindPhonePresenter{
        val user = LoginUseCase(repositoryUser)
        return BindPhonePresenter(user)
    }

    fun createResetPasswordPresenter(repositoryUser: AccountRepository): ResetPasswordPresenter{
        val user = LoginUseCase(repositoryUser)
        return ResetPasswordPresenter(user)
    }
}
