/*
 * Serves downloaded chapters, download rows and pay summaries by delegating to the cache and
 * remote sources of a DataSourceFactory. Cached chapter entities become domain Chapter objects
 * through DetailMapper, and chapters fetched remotely are written to the cache as they pass
 * through getPages. Cache lookups for chapter reads run inside Single.create on the io scheduler,
 * though some steps run as soon as a method is called.
 */
package com.norleren.comic.data

import com.norleren.comic.mapper.DetailMapper
import com.norleren.comic.data.source.DataSourceFactory
import com.norleren.comic.domain.model.Banner2
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.PayStats
import com.norleren.comic.domain.repository.DownloadRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ComicRepository(
    private val factory: DataSourceFactory
) : DownloadRepository {

    override fun saveDownload(
        bookId: Int,
        tagId: Int,
        name: String,
        tmpFile: String,
        isDownloadedUnread: Boolean
    ) = factory.cache.let {
        // The completed flag is written before the chapter is saved. The value returned is
        // saveDownloadTask's result.
        it.queueDownload(bookId, tagId, isDownloadedUnread)
        it.saveDownloadTask(bookId, tagId, name, tmpFile)
    }

    override fun clearDownloads() {
        factory.cache.clearDownloads()
    }

    /**
     * Only the first emission of the row stream is taken; if the stream completes without
     * emitting, the Single errors.
     */
    override fun getDownloadIds(bookId: Int): Single<IntArray> =
        factory.cache.observeDownloadRows(bookId).map(BookIdListMapper).firstOrError()

    override fun deleteDownloads(bookIds: IntArray): Completable =
        factory.cache.deleteDownloads(bookIds)

    override fun getDownloads(): Observable<List<BookProgress>> =
        factory.cache.observeDownloadedBooks().map(CachedBookListMapper)

    override fun getPage(bookId: Int, tagId: Int): Single<Chapter> {
        // Runs when getPage is called, not when the returned Single is subscribed, so it happens
        // on every call even if nobody subscribes.
        factory.cache.startDownload(bookId, tagId)
        return Single.create<Chapter> { emitter ->
            factory.cache.getPageCached(bookId, tagId)?.let { emitter.onSuccess(DetailMapper.fromEntity(it)) }
                ?: cancelDownloads(bookId, intArrayOf(tagId)).onErrorComplete().subscribe().also {
                    // Reached only when getPageCached returned null: the cancel for this tagId has
                    // been subscribed with its errors swallowed, and tryOnError then fails the
                    // Single with NullPointerException.
                    emitter.tryOnError(NullPointerException("chapter is null!"))
                }
        }.subscribeOn(Schedulers.io())
    }

    override fun pauseDownload(bookId: Int, tagId: Int) =
        factory.cache.pauseDownload(bookId, tagId)

    override fun resumeDownload(bookId: Int) =
        factory.cache.resumeDownloads(bookId)

    override fun isDownloading(bookId: Int, tagId: Int, url: String): Boolean =
        factory.cache.checkChapterExists(bookId, tagId, url)

    override fun cancelDownloads(bookId: Int, chapterIds: IntArray): Completable =
        factory.cache.cancelDownloads(bookId, chapterIds)

    override fun getPaySummary(bookId: Int, chapterIds: IntArray): Single<PayStats> =
        factory.remote
            .getPaySummary(bookId, chapterIds)
            .compose(factory.transformer.nullable())
            .map(RemoteNoteMapper)

    override fun getPageList(bookId: Int): Single<List<Chapter>> {

        // The chapter ids are read once, when getPageList is called; on subscription, ids whose
        // cached page is null are dropped by mapNotNull.
        val keys = factory.cache
            .getDownloadChapterIds(bookId)

        return Single
            .create<List<Chapter>> {

                it.onSuccess(
                    keys
                        .mapNotNull { factory.cache.getPageCached(bookId, it) }
                        .map { DetailMapper.fromEntity(it) }
                )
            }
            .subscribeOn(Schedulers.io())
    }

    override fun getPages(bookId: Int, chapterIds: IntArray): Single<List<Chapter>> =
        factory.remote.downloadChapters(bookId, chapterIds)
            .compose(factory.transformer.preprocess())
            .compose(factory.transformer.nullable())
            .doAfterSuccess { factory.cache.updatePages(bookId, it) }
            .map(CachedChapterListMapper)

    override fun getBanners(bookId: Int): Observable<List<Banner2>> =
        factory.cache.observeDownloadRows(bookId).map(DownloadRowListMapper)
}
