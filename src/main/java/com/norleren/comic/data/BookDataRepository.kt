/*
 * Serves books, chapter lists and pages to the reading layer, choosing between the cache and the
 * remote source that factory holds. Reads that may use the network first take a sync timestamp
 * from the cache and pass it to isExpired. When the data is stale or missing, the remote result is
 * written back to the cache before it is mapped to domain models. In the catalog, book and page
 * reads, a failed fetch falls back to the older cached copy when one exists. Shelf, favourite and
 * history changes go straight to the cache. Most network chains pass through the error resolver
 * from getTransformer2.
 */
package com.norleren.comic.data

import com.norleren.comic.repository.ComicRepository
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.repository.ReadingRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class BookDataRepository(val factory: ComicRepository) : ReadingRepository {

    /**
     * True once more than duration, converted to milliseconds by unit, has passed since
     * lastSyncMillis. For example, a sync at 1,000,000 ms with a 2-hour window becomes expired
     * once the clock passes 8,200,000 ms.
     */
    private fun isExpired(lastSyncMillis: Long, duration: Long, unit: TimeUnit) =
        System.currentTimeMillis() > lastSyncMillis + unit.toMillis(duration)

    override fun getChapterList(bookId: Int): Observable<List<Chapter>> {
        // getCatalog returns the last sync time and the stored chapters, which may be null. Both
        // are passed to CatalogFallback for the network path.
        val (lastSync, localData) = factory.cache.getCatalog(bookId)

        // The window here is 4 hours. A catalog synced 5 hours ago is fetched again, and one
        // synced 3 hours ago is served from the cache.
        val is24HoursPassed = isExpired(lastSync, 4, TimeUnit.HOURS)

        val assets = if (is24HoursPassed) {
            // The old catalog is deleted before the new one is saved, so afterwards the cache
            // holds only the fetched chapters. If the fetch fails, CatalogFallback emits the
            // stored list, and both outcomes go through ChapterListMapper.
            factory.remote.fetchCatalog(bookId)
                .doOnSuccess { factory.cache.deleteCatalog(bookId) }
                .doOnSuccess { chapters -> factory.cache.saveCatalog(bookId, chapters) }
                .onErrorResumeNext(CatalogFallback(Pair(lastSync, localData)))
                .map(ChapterListMapper)
                .compose(factory.getTransformer2().singleErrorResolver())
                .toObservable()
        } else {
            // Fresh path: the stored list is emitted once and no network call is made.
            Observable.just(localData)
                .map(ChapterDomainListMapper)
        }

        return assets
    }

    override fun getHistory(): Single<List<Book>> {
        // Every fetched book is added to the cache with false as the flag, whereas addToShelf
        // passes true. The fetched list, not the cache, is what gets mapped and emitted.
        return factory.remote.fetchDefaultShelf()
            .doOnSuccess { chapters -> chapters.map { factory.cache.addToShelf(it, false) } }
            .compose(factory.getTransformer2().singleErrorResolver())
            .map(RemoteBookListMapper)
    }

    override fun getPageOrder(bookId: Int): Single<IntArray> {
        // Only the token-refresh transformer is applied here, so errors reach the caller without
        // the error resolver that the other network reads use.
        return factory.remote.fetchChapterIds(bookId)
            .compose(factory.getTransformer2().withRefreshToken())
    }

    override fun getFavorites(): Single<List<Book>> {
        // Built from the cache alone, with no network call.
        val cachedSource = factory.cache.observeComics()
            .map(BookEntityListMapper)

        return cachedSource
    }

    override fun setFavorite(bookId: Int, isFavorite: Boolean) {
        factory.cache.setComicFavorite(bookId, isFavorite)
    }

    override fun setAutoSubscribe(bookId: Int, enabled: Boolean) {
        factory.cache.setAutoSubscribe(bookId, enabled)
    }

    /**
     * fromCallable delays reading the ids until subscription.
     */
    override fun getAutoSubscribeIds(): Single<IntArray> = Single.fromCallable { factory.cache.getAutoSubscribeIds() }

    override fun removeFavorites(bookIds: Collection<Int>): Completable {
        // The removals run only when the Completable is subscribed, one id at a time. An empty
        // collection completes without calling the cache.
        return Completable.fromAction(
            Action {
                for (bookId in bookIds) {
                    factory.cache.removeFromShelf(bookId)
                }
            }
        )
    }

    override fun isDownloaded(bookId: Int, pageNumber: Int): Boolean {
        return factory.cache.isPageDownloaded(bookId, pageNumber)
    }

    override fun addToShelf(bookId: Int): Completable {
        // Reuses getBook2, so the book comes from the cache or the network under its 2-hour rule.
        // It is then converted back to the cache model and stored with true as the flag. The book
        // itself is discarded, and only completion or an error is reported.
        return getBook2(bookId)
            .map(BookToEntityMapper)
            .doOnNext { book -> factory.cache.addToShelf(book, true) }
            .ignoreElements()
    }

    override fun deletedHistories(bookIds: Collection<Int>): Completable {
        // As with removeFavorites, nothing runs until subscription, and an empty collection
        // completes at once.
        return Completable.fromAction(
            Action {
                for (bookId in bookIds) {
                    factory.cache.removeFromHistory(bookId)
                }
            }
        )
    }

    override fun saveProgress(bookId: Int, csId: Int, cName: String) {
        factory.cache.saveReadingPosition(bookId, csId, cName)
    }

    override fun getReadingHistory(): Observable<List<BookProgress>> {
        return factory.cache.observeHistory().map(CachedBookListMapper)
    }

    /** The shelf from the local store; a live query, so it follows adds and deletes. */
    override fun getShelfBooks(): Observable<List<BookProgress>> {
        return factory.cache.observeShelf().map(CachedBookListMapper)
    }

    /**
     * Needs a login (the token is refreshed once on a 401). Books already on the local shelf are
     * left out, including those the server has not yet learnt of.
     */
    override fun getPushBooks(type: String): Single<List<Book>> {
        // The favourite ids become a set for lookup, and fetched books whose id is in that set are
        // dropped before mapping. Because the filter follows the token-refresh step, a refetched
        // result is filtered as well.
        return factory.remote.fetchPushBooks(type)
            .compose(factory.getTransformer2().withRefreshToken())
            .map { books -> factory.cache.getFavoriteIds().toSet().let { shelf -> books.filter { it.id !in shelf } } }
            .map(RemoteBookListMapper)
            .compose(factory.getTransformer2().singleErrorResolver())
            .compose(factory.getTransformer2().subscribeOnIo())
    }

    // ReadingRepository
    override fun getLastChapter(): Observable<BookProgress> {
        return factory.cache.observeLatestRecord().map(CacheBookMapper)
    }

    override fun getBook2(bookId: Int): Observable<Book> {
        val localBook = factory.cache.getRecord(bookId)
        // A missing record yields a timestamp of 0, but the null check below already forces the
        // network in that case. The window here is 2 hours.
        val is2HoursPassed = isExpired(localBook?.lastSyncMillis ?: 0, 2, TimeUnit.HOURS)

        return if (localBook == null || is2HoursPassed) {
            // The fetched book is saved before mapping. On error, CacheBookFallback emits the book
            // inside the stale record, or passes the error on when there is no record.
            factory.remote.fetchBook(bookId)
                .doOnSuccess { factory.cache.saveComic(it) }
                .onErrorResumeNext(CacheBookFallback(localBook))
                .map(RemoteBookMapper)
                .compose(factory.getTransformer2().singleErrorResolver())
                .toObservable()
        } else {
            Observable.just(localBook)
                .map(CachedBookDetailMapper)
        }
    }

    override fun getChapterByIndex(number: Int): Observable<BookProgress> {
        // number serves as the book id for both the cache lookup and the fetch.
        val cachedRecord  = factory.cache.getRecord(number)
        val is2HoursPassed = isExpired(cachedRecord?.lastSyncMillis ?: 0, 2, TimeUnit.HOURS)
        val assets = if (cachedRecord == null || is2HoursPassed) {
            // After saveComic, the record is read back from the cache, so the emitted value is
            // what the cache holds rather than the raw response. If that read finds nothing, the
            // !! throws, and the error reaches CacheEntryFallback just as a fetch error would.
            factory.remote.fetchBook(number)
                .doOnSuccess { factory.cache.saveComic(it) }
                .map(Function { factory.cache.getRecord(number)!! })
                .onErrorResumeNext(CacheEntryFallback(cachedRecord))
                .map(CacheBookSummaryMapper)
                .compose(factory.getTransformer2().singleErrorResolver())
                .toObservable()
        } else {
            Observable.just(cachedRecord)
                .map(CacheBookEntryMapper)
        }

        return assets
    }

    /**
     * On the network path, the balance refresh (withAuthCheck) applies only when referer is 1, followed by the token
     * refresh, then the cache save, then the error resolver. The cached entity is used as a
     * fallback only when this is not a retry.
     */
    override fun loadPage(
        bookId: Int,
        pageNumber: Int,
        isDirectLink: Boolean,
        referer: Int,
        isRetry: Boolean
    ): Single<Chapter> {
        val (timestamp, cachedEntity) = factory.cache.getPageFile(bookId, pageNumber)
        // The cache counts as expired when isRetry is set, or when the file exists and its
        // timestamp is more than 7 days old. When the file is absent, age is not checked, so a
        // cached entity with no file is still served.
        val fileExists = factory.cache.isPageDownloaded(bookId, pageNumber)

        // Verificar caducidad (7 días) o reintento forzado
        val is72HoursPassed = isRetry || (fileExists && isExpired(timestamp, 7, TimeUnit.DAYS))

        // ESTRATEGIA: Si tenemos el dato en caché y no ha caducado, devolvemos eso.
        if (cachedEntity != null && !is72HoursPassed) {
            // Cache hit: the entity is converted to the domain model and the network is not
            // touched. Any other case falls to the fetch, whose result or fallback is mapped with
            // ChapterResultMapper.
            return Single.just(cachedEntity)
                .map(SingleChapterMapper) // Entidad a Dominio
                .compose(factory.getTransformer2().singleErrorResolver())
        }

        // SI NO EXISTE O CADUCÓ: Vamos a buscarlo a la red
        return factory.remote.fetchChapter(bookId, pageNumber, isDirectLink)
            .compose(
                if (referer == 1)
                    factory.getTransformer2().withAuthCheck()
                else
                    SingleCastTransformer
            )
            .compose(factory.getTransformer2().withRefreshToken())
            .doOnSuccess { chapter ->
                // Guardar la página en la caché
                factory.cache.savePageFile(bookId, chapter)
            }
            .compose(factory.getTransformer2().singleErrorResolver())
            .onErrorResumeNext(ChapterFallback(cachedEntity, isRetry))
            .map(ChapterResultMapper)
    }

}
