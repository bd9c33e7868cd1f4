package com.norleren.comic.domain.usecase.reading

import io.reactivex.functions.Function
import com.norleren.comic.domain.repository.ReadingRepository

class ReadingUseCase(val repository: ReadingRepository) {

    /** 把漫画ID映射为删除阅读记录的操作 */
    class ChapterMapper<T, R>(private val useCase: ReadingUseCase) :
        Function<Int, Any> {

        /**
         * Each incoming id goes to deleteHistory of the enclosing use case's repository, and the
         * result is returned as Any.
         */
        override fun apply(it: Int): Any {
            return useCase.repository.deleteHistory(it)
        }
    }
}
