package com.norleren.comic.domain.repository

import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.TimeLimit

/**
 * Results come in two wrappers. Book lists and comic info use Single, while chapters and progress use
 * Observable. deleteCachedCatalog returns nothing, so callers get no completion signal.
 */
interface BookRepository {

    /**
     * 获取漫画列表
     */
    fun getBooks(): Single<List<Book>>

    /**
     * 获取同类型的漫画列表
     */
    fun getBooksByCategory(bookId: Int): Single<List<Book>>

    /**
     * 获取漫画章节列表
     * @param bookId 漫画ID
     * @param order 升/降序
     */
    fun getChapters(bookId: Int, order: String): Observable<List<Chapter>>

    /**
     * 获取漫画详情
     */
    fun getChapterDetail(bookId: Int): Observable<BookProgress>

    /**
     * 获取详情页基本信息
     * @param bookId 漫画id
     */
    fun getChapterPreview(bookId: Int): Observable<BookProgress>

    /**
     * 获取漫画基本信息
     */
    fun getComicInfo(bookId: Int): Single<TimeLimit>

    /**
     * 删除缓存的漫画目录
     */
    fun deleteCachedCatalog(bookId: Int)
}
