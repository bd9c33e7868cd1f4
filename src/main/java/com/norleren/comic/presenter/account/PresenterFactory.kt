/*
 * Builds account presenters, each over a fresh LoginUseCase wrapping the given repository. Nothing
 * is cached, so two calls give two presenters with separate subscriptions.
 */
package com.norleren.comic.presenter.account

import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.usecase.login.LoginUseCase

object PresenterFactory{
    @JvmStatic
    fun createUserInfoPresenter(repositoryUser: AccountRepository): UserInfoPresenter{
        val user = LoginUseCase(repositoryUser)
        return UserInfoPresenter(user)
    }

    @JvmStatic
    fun createChangePasswordPresenter(repositoryUser: AccountRepository): ChangePasswordPresenter{
        val user = LoginUseCase(repositoryUser)
        return ChangePasswordPresenter(user)
    }

    @JvmStatic
    fun createBindPhonePresenter(repositoryUser: AccountRepository): BindPhonePresenter{
        val user = LoginUseCase(repositoryUser)
        return BindPhonePresenter(user)
    }

    @JvmStatic
    fun createResetPasswordPresenter(repositoryUser: AccountRepository): ResetPasswordPresenter{
        val user = LoginUseCase(repositoryUser)
        return ResetPasswordPresenter(user)
    }

    /** The account centre's user-info presenter (same as createUserInfoPresenter). */
    @JvmStatic
    fun create(repositoryUser: AccountRepository): UserInfoPresenter = createUserInfoPresenter(repositoryUser)

    /**
     * A third entry point to the same builder; every user-info method here returns a new presenter
     * on each call.
     */
    @JvmStatic
    fun newUserInfoPresenter(repositoryUser: AccountRepository): UserInfoPresenter = createUserInfoPresenter(repositoryUser)
}
