/*
 * Builds download presentation objects. Each function wraps a new ProgressUseCase made from the
 * given download and reading repositories, so separate calls never share a use case. The three
 * functions return three different types: DownloadController, DownloadPresenter and
 * ChapterPresenter.
 */
package com.norleren.comic.download

import com.norleren.comic.domain.usecase.reading.ProgressUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.DownloadRepository
import com.norleren.comic.domain.repository.ReadingRepository

object DownloadFactory {

  @JvmStatic
  fun createDownloadPresenter(
    downloadRepo: DownloadRepository,
    bookRepo: ReadingRepository
  ) = DownloadController(
      ProgressUseCase(downloadRepo, bookRepo)
  )

  @JvmStatic
  fun createDownloadPresenterForId(
    id:           Int,
    downloadRepo: DownloadRepository,
    bookRepo: ReadingRepository
  ) = DownloadPresenter(
      id,
      ProgressUseCase(downloadRepo, bookRepo)
  )

    /**
     * Unlike the other two, this one also takes an AccountRepository, which it wraps in its own
     * LoginUseCase for the ChapterPresenter.
     */
    @JvmStatic
    fun createDownloadPresenterWithUser(
        id: Int,
        downloadRepo: DownloadRepository,
        bookRepo: ReadingRepository,
        userRepo: AccountRepository
    ) = ChapterPresenter(
        id,
        ProgressUseCase(downloadRepo, bookRepo),
        LoginUseCase(userRepo)
    )

}
