/*
 * Implements BookRepository by turning remote results and cached records into domain models
 * through the mapper objects. Book and chapter lists are mapped element by element. Chapter detail
 * reads the cache first and falls back to the remote source, while the preview stream comes only
 * from the cache. None of these pipelines applies the error resolver, so remote errors reach
 * subscribers as they were raised.
 */
package com.norleren.comic.data

import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.repository.BookRepository
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.TimeLimit
import com.norleren.comic.mapper.ChapterMapper
import com.norleren.comic.mapper.ComicMapper
import com.norleren.comic.mapper.DetailMapper
import com.norleren.comic.mapper.LabelMapper
import com.norleren.comic.repository.ComicRepository

class ComicRepositoryImpl(private val factory: ComicRepository): BookRepository {

    override fun getComicInfo(comicId: Int): Single<TimeLimit> = factory.remote
            .getFreeLimit(comicId)
            .map(LabelMapper::fromEntity)

    /**
     * The fixed key "signin" selects which comic list the remote source returns.
     */
    override fun getBooks(): Single<List<Book>> = factory.remote
            .getSignInComics("signin")
            .map { list -> list.map(ChapterMapper::fromEntity) }

    override fun getBooksByCategory(categoryId: Int): Single<List<Book>> = factory.remote
            .fetchRelatedBooks(categoryId)
            .map { list -> list.map(ChapterMapper::fromEntity) }

    override fun deleteCachedCatalog(bookId: Int) = factory.cache.deleteCatalog(bookId)

    /**
     * The Single becomes an Observable that emits one mapped list and then completes.
     * toMutableList copies the mapped elements into a new list.
     */
    override fun getChapters(bookId: Int, sequence: String): Observable<List<Chapter>> = factory.remote
            .getChapters(bookId, sequence)
            .toObservable()
            .map { list -> list.map(DetailMapper::fromEntity).toMutableList() }

    // Uses the cached entry when present, otherwise loads it remotely.
    override fun getChapterDetail(chapterId: Int) = factory.cache
            .getRecord(chapterId)
            ?.let { Observable.just(it).map(ComicMapper::fromEntity) }
            ?: factory.remote
            .getBookDetail(chapterId)
            .map { BookProgress(ChapterMapper.fromEntity(it)) }
            .toObservable()

    /**
     * This method never queries the remote source. Each record that observeRecord emits for the
     * chapter is mapped, so the stream updates only when the cache emits.
     */
    override fun getChapterPreview(chapterId: Int): Observable<BookProgress> = factory.cache
            .observeRecord(chapterId)
            .map(ComicMapper::fromEntity)
}
