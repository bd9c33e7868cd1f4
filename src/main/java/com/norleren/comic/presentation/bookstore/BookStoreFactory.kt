/*
 * Builds the book store ViewModels. The category repository is wrapped in an OrderUseCase and, for
 * the home page, the reading repository in a ReadingUseCase. Each call creates new instances.
 */
package com.norleren.comic.presentation.bookstore

import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.usecase.order.OrderUseCase
import com.norleren.comic.domain.repository.CategoryRepository
import com.norleren.comic.domain.repository.ReadingRepository

/**
 * 书城相关 ViewModel 的简单工厂
 */
object BookStoreFactory {
    /**
     * 创建书城首页 ViewModel
     */
    @JvmStatic
    fun createBookStoreHomeViewModel(repository: CategoryRepository, bookRepository: ReadingRepository): BookStoreHomeViewModel {
        return BookStoreHomeViewModel(OrderUseCase(repository), ReadingUseCase(bookRepository))
    }

    /**
     * 创建书城详情页 ViewModel
     */
    @JvmStatic
    fun createBookStoreDetailViewModel(repository: CategoryRepository): BookStoreDetailViewModel {
        // The detail page only needs OrderUseCase, so it takes no reading repository.
        return BookStoreDetailViewModel(OrderUseCase(repository))
    }
}
