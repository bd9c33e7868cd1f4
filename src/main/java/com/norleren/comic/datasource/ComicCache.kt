package com.norleren.comic.datasource

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import com.norleren.comic.dto.AuthToken
import com.norleren.comic.dto.Balance
import com.norleren.comic.dto.BannerDto
import com.norleren.comic.dto.BookGroup
import com.norleren.comic.dto.Book
import com.norleren.comic.dto.Chapter
import com.norleren.comic.dto.FeaturedItem
import com.norleren.comic.dto.HomeData
import com.norleren.comic.dto.NavItem
import com.norleren.comic.dto.ReadRecord
import com.norleren.comic.dto.User

import java.io.FileNotFoundException

import kotlin.Pair

/**
 * Local store paired with ComicApi in ComicRepository; the repository reads getToken from it
 * during construction.
 */
interface ComicCache {
    /**
     * Saves the book's own fields; its shelf flags and reading state keep their stored values.
     */
    fun saveComic(comic: Book)

    fun addToShelf(comic: Book, dirty: Boolean)

    fun observeUser(): Observable<User>

    fun removeFromShelf(bookId: Int)

    fun saveReadingPosition(bookId: Int,chapterId:Int ,chapterTitle:String)

    fun saveBalance(userId: Int, balance: Balance)

    fun updateBalance(userId: Int, balance: Balance)

    /**
     * Nullable result, so callers must handle a missing record.
     */
    fun getRecord(bookId: Int): ReadRecord?

    fun getDownloadChapterIds(comicId:Int): List<Int>

    fun saveToken(login: AuthToken?)

    fun clearShelf()

    fun getFavoriteIds(): IntArray

    /** Ids of the books taken off the shelf since the last sync (BookshelfSyncJob uploads them). */
    fun getDeletedIds(): IntArray

    fun deleteDownloads(ids: IntArray): Completable

    fun saveUser(user: User)

    fun getBoutique():Pair<Long,HomeData>

    fun saveBoutique(boutique: HomeData)
    /**
     * The signature allows null lists here and in saveBanners, saveCollections and saveItems, so
     * implementations must accept null.
     */
    fun saveCatalog(bookId: Int,chapters: List<Chapter>?)
    fun saveBanners(banners: List<FeaturedItem>?)

    /**
     * Unlike getPageFile, these Pair results are non-null, so an implementation must return a
     * value even when nothing was saved.
     */
    fun getBanners(): Pair<Long,List<FeaturedItem>>
    fun getCatalog(bookId: Int): Pair<Long, List<Chapter>>
    @Throws(FileNotFoundException::class)
    fun updatePages(comicId: Int,pages: List<Chapter>?)

    fun queueDownload(comicId: Int, chapterId: Int, completed: Boolean)
    fun getDownloadedIds(): IntArray
    @Throws(FileNotFoundException::class)
    fun getPageCached(bookId: Int, chapterId: Int): Chapter?

    fun saveDownloadTask(comicId: Int, chapterId: Int, url: String?, path: String)
    @Throws(FileNotFoundException::class)
    fun savePageFile(comicId: Int, page: Chapter)
    /**
     * Two absent states: a null Pair, or a Pair whose Chapter is null; callers must check both.
     */
    @Throws(FileNotFoundException::class)
    fun getPageFile(bookId: Int, chapterId: Int): Pair<Long, Chapter?>

    fun observeHistory(): Observable<List<ReadRecord>>

    /** The shelf (favourite books not taken off it) with their progress; emits again on each change. */
    fun observeShelf(): Observable<List<ReadRecord>>

    fun saveCollections(collections: List<BookGroup>?)

    fun removeFromHistory(comicId: Int)

    fun getCollections(): Pair<Long,List<BookGroup>>
    fun markProfileComplete(userId: Int)
    fun cancelDownloads(comicId: Int, chapterIds: IntArray): Completable

    fun clearDownloads()
    fun saveItems(items: List<NavItem>?)

    fun getItems(): Pair<Long, List<NavItem>>
    fun observeSearchHistory(): Observable<List<String>>
    fun setComicFavorite(comicId: Int, favorite: Boolean)

    fun removeSearchKeyword(name: String)
    fun observeDownloadedBooks(): Observable<List<ReadRecord>>
    fun observeAllRecords(): Observable<List<ReadRecord>>
    fun observeComics(): Single<List<Book>>
    fun addSearchKeyword(name: String)
    fun getToken():AuthToken
    fun isPageDownloaded(bookId: Int, chapterId:Int): Boolean
    fun clearSearchHistory()
    fun deleteChapter(chapterId: Int)
    fun pauseDownload(bookId: Int, chapterId: Int)
    fun startDownload(bookId: Int, chapterId: Int)

    fun observeLatestRecord(): Observable<ReadRecord>

    fun observeRecord(comicId: Int): Observable<ReadRecord>

    fun deleteCatalog(comicId: Int)

    fun resumeDownloads(bookId: Int)

    fun checkChapterExists(comicId: Int, chapterId: Int, url:String): Boolean

    fun observeDownloadRows(bookId: Int): Observable<List<BannerDto>>

    /** Turns auto-subscribe (auto-buy of the next paid chapters) of a book on or off (column auto_subscribe). */
    fun setAutoSubscribe(comicId: Int, enabled: Boolean)

    /** Ids of the books with auto-subscribe on. */
    fun getAutoSubscribeIds(): IntArray
}
