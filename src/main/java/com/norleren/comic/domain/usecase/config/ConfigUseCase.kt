package com.norleren.comic.domain.usecase.config

import com.norleren.comic.domain.repository.UserRepository

/**
 * Holds a UserRepository only; it is public and no methods are added.
 */
class ConfigUseCase(val repository: UserRepository)
