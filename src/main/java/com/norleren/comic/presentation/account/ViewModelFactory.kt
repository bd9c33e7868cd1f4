/*
 * Builds the account view models. Each call creates new use cases, so two view models built from
 * the same AccountRepository share that repository but not their LoginUseCase instances.
 */
package com.norleren.comic.presentation.account

import com.norleren.comic.domain.usecase.book.BookUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.BookRepository

object ViewModelFactory {


    @JvmStatic
    fun createSignInViewModel(repository: AccountRepository) = SignInViewModel(
            LoginUseCase(repository))

    @JvmStatic
    fun createBookViewModel(repository: AccountRepository, bookDetailRepository: BookRepository) = BookListViewModel(
            LoginUseCase(repository),
            BookUseCase(bookDetailRepository)
    )
}
