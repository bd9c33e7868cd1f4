package com.norleren.comic.domain.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import java.io.FileNotFoundException

/**
 * isDownloaded answers at once with a Boolean. Most reads return Single or Observable, and deletions return
 * Completable. saveProgress and setFavorite return nothing. loadPage declares FileNotFoundException, so
 * Java callers must catch or declare it even though the result is wrapped in Single.
 */
interface ReadingRepository {
    /**
     * 获取历史记录
     */
    fun getHistory(): Single<List<Book>>

    /**
     * 删除历史记录
     */
    fun deletedHistories(bookIds: Collection<Int>): Completable

    /**
     * 加入书架
     */
    fun addToShelf(bookId: Int): Completable

    /**
     * 获取收藏记录
     */
    fun getFavorites(): Single<List<Book>>

    /**
     * 是否已存在某个下载记录
     */
    fun isDownloaded(bookId: Int, chapterId: Int): Boolean

    /**
     * 获取上次所读的章节信息（断点处）
     */
    fun getLastChapter(): Observable<BookProgress>

    /**
     * 获取漫画基本信息
     */
    fun getBook2(bookId: Int): Observable<Book>

    /**
     * 删除收藏记录
     */
    fun removeFavorites(ids: Collection<Int>): Completable

    /**
     * 保存阅读记录
     */
    fun saveProgress(bookId: Int, chapterId: Int, strOrder: String)

    /**
     * 收藏或取消收藏
     */
    fun setFavorite(bookId: Int, favorite: Boolean)

    /**
     * 获取漫画章节列表
     * @param bookId 漫画ID
     */
    fun getChapterList(bookId: Int): Observable<List<Chapter>>

    /**
     * 加载漫画章节内容
     */
    @Throws(FileNotFoundException::class)
    fun loadPage(bookId: Int, chapterId: Int, isPreview: Boolean, id: Int, overwrite: Boolean): Single<Chapter>

    /**
     * 获取已下载的章节唯一索引
     */
    fun getPageOrder(bookId: Int): Single<IntArray>

    /**
     * 获取漫画章节
     */
    fun getChapterByIndex(index: Int): Observable<BookProgress>

    /**
     * 获取阅读历史
     */
    fun getReadingHistory(): Observable<List<BookProgress>>

    /**
     * 书架：收藏的漫画及其阅读进度（随本地数据变化再次发出）
     */
    fun getShelfBooks(): Observable<List<BookProgress>>

    /**
     * 推荐加入书架的漫画（bookshelf_push），不含已在书架上的
     * @param type 推荐类型（tj_type）
     */
    fun getPushBooks(type: String): Single<List<Book>>

    /**
     * 自动订阅（自动购买下一章）开关
     */
    fun setAutoSubscribe(bookId: Int, enabled: Boolean)

    /**
     * 已开启自动订阅的漫画ID
     */
    fun getAutoSubscribeIds(): Single<IntArray>
}
