/*
 * Builds the bookshelf ViewModels by wrapping each given repository in its use case. Every call
 * creates new use cases and a new ViewModel, so nothing is cached or shared between callers. The
 * @JvmStatic members let Java code call them without going through INSTANCE.
 */
package com.norleren.comic.presentation.bookshelf

import com.norleren.comic.domain.usecase.reading.ProgressUseCase
import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.DownloadRepository
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.domain.repository.RecordRepository

/**
 * 书架相关 ViewModel 的简单工厂
 */
object BookShelfFactory {
    /**
     * 创建书架页 ViewModel
     */
    @JvmStatic
    fun createBookShelfViewModel(
            repositoryBook: ReadingRepository,
            repository: RecordRepository,
            repositoryUser: AccountRepository,
            repositoryDownload: DownloadRepository
    ): BookShelfViewModel {
        // ProgressUseCase is the only use case here that takes two repositories: the download
        // repository and the same reading repository that ReadingUseCase gets.
        return BookShelfViewModel(
                ReadingUseCase(repositoryBook),
                HistoryUseCase(repository),
                LoginUseCase(repositoryUser),
                ProgressUseCase(repositoryDownload, repositoryBook)
        )
    }

    /**
     * 创建加入书架页 ViewModel
     */
    @JvmStatic
    fun createAddToShelfViewModel(bookRepo: ReadingRepository): AddToShelfViewModel {
        return AddToShelfViewModel(ReadingUseCase(bookRepo))
    }

    /**
     * Returns the object itself, which gives Java callers a getInstance() accessor.
     */
    @JvmStatic
    val instance: BookShelfFactory
        get() = this
}
