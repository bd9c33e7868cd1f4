package com.norleren.comic.domain.repository

import a.a.b_2
import a.a.j_2
import a.a.r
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
    fun getDownloads(): j_2<List<BookProgress>>

    /**
     * 获取下载所需的相关的参数
     */
    fun getPageList(bookId: Int): r<List<Chapter>>

    /**
     * 获取章节网络文件地址
     * @param bookId: 漫画id
     * @param chapterId: 章节id
     */
    fun getPage(bookId: Int, chapterId: Int): r<Chapter>

    /**
     * 创建订单，完成交易
     */
    fun createOrder(bookId: Int, ids: IntArray): r<PayStats>

    /**
     * 是否已存在下载任务
     */
    fun isDownloading(bookId: Int, chapterId: Int, uri: String): Boolean

    /**
     * 删除下载
     */
    fun deleteDownloads(ids: IntArray): b_2

    /**
     * 获取广告
     */
    fun getBanners(bookId: Int): j_2<List<Banner2>>

    /**
     * 保存下载任务
     */
    fun saveDownload(bookId: Int, chapterId: Int, uri: String, referrer: String, free: Boolean)

    /**
     * 获取可下载的章节
     */
    fun getPages(bookId: Int, ids: IntArray): r<List<Chapter>>

    /**
     * Returns the ids as an IntArray, the same type createOrder, getPages and cancelDownloads take
     * as ids.
     */
    fun getDownloadIds(bookId: Int): r<IntArray>

    fun clearDownloads()

    fun resumeDownload(downloadId: Int)

    fun cancelDownloads(bookId: Int, ids: IntArray): b_2

    fun pauseDownload(bookId: Int, chapterId: Int)
}
