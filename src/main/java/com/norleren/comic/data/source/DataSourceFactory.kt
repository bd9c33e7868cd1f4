package com.norleren.comic.data.source

import com.norleren.comic.repository.ComicRepository

/*
 * The repositories' factory under the names its users give it:
 * one class, repository.ComicRepository, holding cache, remote, transformer and transformer2.
 */
typealias DataSourceFactory = ComicRepository
typealias DataStoreFactory = ComicRepository
