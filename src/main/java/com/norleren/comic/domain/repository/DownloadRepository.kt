package com.norleren.comic.domain.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.model.Banner2
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.PayStats

/**
 * isDownloading answers at once with a Boolean. saveDownload, clearDownloads, resumeDownload and
 * pauseDownload return nothing, so only reads, orders and deletions give a result to wait on.
 */
interface DownloadRepository {

    /**
     * 获取已下载的漫画列表
     */
    fun getDownloads(): Observable<List<BookProgress>>

    /**
     * 获取下载所需的相关的参数
     */
    fun getPageList(bookId: Int): Single<List<Chapter>>

    /**
     * 获取章节网络文件地址
     * @param bookId: 漫画id
     * @param chapterId: 章节id
     */
    fun getPage(bookId: Int, chapterId: Int): Single<Chapter>

    /**
     * 查询所选章节的付费统计
     */
    fun getPaySummary(bookId: Int, ids: IntArray): Single<PayStats>

    /**
     * 是否已存在下载任务
     */
    fun isDownloading(bookId: Int, chapterId: Int, uri: String): Boolean

    /**
     * 删除下载
     */
    fun deleteDownloads(ids: IntArray): Completable

    /**
     * 获取广告
     */
    fun getBanners(bookId: Int): Observable<List<Banner2>>

    /**
     * 保存下载任务
     */
    fun saveDownload(bookId: Int, chapterId: Int, uri: String, referrer: String, free: Boolean)

    /**
     * 获取可下载的章节
     */
    fun getPages(bookId: Int, ids: IntArray): Single<List<Chapter>>

    /**
     * Returns the ids as an IntArray, the same type getPaySummary, getPages and cancelDownloads take
     * as ids.
     */
    fun getDownloadIds(bookId: Int): Single<IntArray>

    fun clearDownloads()

    fun resumeDownload(downloadId: Int)

    fun cancelDownloads(bookId: Int, ids: IntArray): Completable

    fun pauseDownload(bookId: Int, chapterId: Int)
}
