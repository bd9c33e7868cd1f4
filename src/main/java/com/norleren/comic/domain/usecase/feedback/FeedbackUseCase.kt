/*
 * Holds a PayRepository and has no methods of its own.
 */
package com.norleren.comic.domain.usecase.feedback

import com.norleren.comic.domain.repository.PayRepository

class FeedbackUseCase(
    val repo: PayRepository
)
