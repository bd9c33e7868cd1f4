/*
 * Builds a BookCaseViewModel for a repository by wrapping the repository in a new ReadingUseCase
 * on each call.
 */
package com.norleren.comic.bookcase

import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.repository.ReadingRepository

object BookCaseViewModelFactory {
    @JvmStatic
    fun create(repo: ReadingRepository): BookCaseViewModel {
        val useCase=ReadingUseCase(repo)

        return BookCaseViewModel(useCase)
    }
}
