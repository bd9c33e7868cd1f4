/*
 * Holds a CommentRepository and declares no operations of its own.
 */
package com.norleren.comic.domain.usecase.user

import com.norleren.comic.domain.repository.CommentRepository

class UserUseCase(
    val repository: CommentRepository
)
