/*
 * Declares the remote calls of the comic app as RxJava Single and Completable values, grouped into
 * account, book store, book and chapter, comment and payment operations. Every member except
 * setAccessToken returns one of these deferred types. setAccessToken is a plain call, which
 * ComicRepository makes from its init block with the cached token. Two default methods,
 * getSignInComics and getBookDetail, just forward to fetchBooksByTag and fetchBook.
 */
package com.norleren.comic.datasource

import io.reactivex.Completable
import io.reactivex.Single

import com.norleren.comic.dto.AppUpdate
import com.norleren.comic.dto.AuthToken
import com.norleren.comic.dto.Balance
import com.norleren.comic.dto.Book
import com.norleren.comic.dto.BookCount
import com.norleren.comic.dto.BookGroup
import com.norleren.comic.dto.Chapter
import com.norleren.comic.dto.Comment
import com.norleren.comic.dto.ConsumeRecord
import com.norleren.comic.dto.ConsumptionDetail
import com.norleren.comic.dto.FeaturedItem
import com.norleren.comic.dto.FreeLimit
import com.norleren.comic.dto.HomeData
import com.norleren.comic.dto.LoginResult
import com.norleren.comic.dto.NavItem
import com.norleren.comic.dto.Order
import com.norleren.comic.dto.OrderRef
import com.norleren.comic.dto.PaySummary
import com.norleren.comic.dto.PremiumList
import com.norleren.comic.dto.ReadCost
import com.norleren.comic.dto.User
import com.norleren.comic.dto.WxPayRequest

/**
 * Remote source paired with ComicCache; ComicRepository calls setAccessToken on it during construction.
 */
interface ComicApi {

    // Account and login (user_check, register, login, login_wechat, authorization, bind_phone)
    fun checkAccount(phone: String): Single<Boolean>

    fun register(phone: String, password: String, nickname: String, code: String, deviceId: String): Single<LoginResult>

    fun loginByPhone(phone: String, password: String, deviceId: String): Single<LoginResult>

    fun loginByWechat(authCode: String, deviceId: String): Single<LoginResult>

    /**
     * Returns only an AuthToken, not the LoginResult that register, loginByPhone and loginByWechat
     * give.
     */
    fun refreshToken(refreshToken: String, deviceId: String): Single<AuthToken>

    fun bindPhone(phone: String, code: String): Single<User>

    fun fetchUserInfo(): Single<User>

    fun updateNickname(nick: String): Single<User>

    fun sendSms(phone: String): Completable

    /**
     * Typed Single<Any>, so callers can rely only on success or error, not on the shape of a
     * payload.
     */
    fun resetPassword(phone: String, password: String, code: String): Single<Any>

    fun getBalance(): Single<Balance>

    fun signIn(position: Int): Single<PremiumList>

    /**
     * Synchronous, unlike the rest; ComicRepository's init passes it cache.getToken().accessToken,
     * so an implementation receives it once for each repository built.
     */
    fun setAccessToken(accessToken: String)

    fun fetchUpdate(): Single<AppUpdate>

    // Book store
    fun fetchBanners(): Single<List<FeaturedItem>>

    fun fetchTopRanking(): Single<List<Book>>

    fun fetchNavigation(): Single<List<NavItem>>

    fun fetchBoutique(page: Int): Single<HomeData>

    fun fetchRecommends(): Single<List<BookGroup>>

    fun fetchBooksByTag(type: String): Single<List<Book>>

    /**
     * Forwards to fetchBooksByTag with the same type, so overriding that method changes this one
     * too.
     */
    fun getSignInComics(type: String): Single<List<Book>> = fetchBooksByTag(type)

    fun searchBooks(keyword: String, offset: Int): Single<List<Book>>

    fun fetchHotKeywords(): Single<List<String>>

    fun fetchDefaultShelf(): Single<List<Book>>

    /**
     * Both arguments are IntArray, the same shape that ComicCache.getFavoriteIds and getDeletedIds
     * return.
     */
    fun syncBookshelf(ids: IntArray, delete: IntArray): Single<List<Book>>

    /** Books recommended for the reader's shelf (bookshelf_push); type is the tj_type. */
    fun fetchPushBooks(type: String): Single<List<Book>>

    // Books and chapters
    fun fetchBook(bookId: Int): Single<Book>

    /**
     * Forwards to fetchBook, so an implementation needs only fetchBook to serve both.
     */
    fun getBookDetail(bookId: Int): Single<Book> = fetchBook(bookId)

    fun fetchRelatedBooks(bookId: Int): Single<List<Book>>

    fun fetchChapter(bookId: Int, chapterId: Int, subscribe: Boolean): Single<Chapter>

    fun fetchCatalog(bookId: Int): Single<List<Chapter>>

    fun getChapters(bookId: Int, sequence: String): Single<List<Chapter>>

    fun downloadChapters(bookId: Int, chapterIds: IntArray): Single<List<Chapter>>

    /**
     * Returns the ids as a primitive IntArray rather than the List<Chapter> that fetchCatalog
     * gives.
     */
    fun fetchChapterIds(bookId: Int): Single<IntArray>

    fun getPaySummary(bookId: Int, chapterIds: IntArray): Single<PaySummary>

    fun getFreeLimit(bookId: Int): Single<FreeLimit>

    // Comments
    fun postComment(bookId: Int, chapterId: Int, content: String): Completable

    fun fetchCommentCount(bookId: Int): Single<BookCount>

    fun fetchComments(bookId: Int, startId: Int, type: Int): Single<List<Comment>>

    fun voteComment(commentId: Int): Completable

    // Payment and records
    fun createPayOrder(type: String, channelId: String, money: String, couponId: String): Single<OrderRef>

    fun fetchPayUrl(orderId: String): Single<String>

    fun fetchPayParams(orderId: String): Single<WxPayRequest>

    fun fetchPayResult(orderId: String): Single<String>

    /**
     * Returns a string-to-string map rather than a typed result.
     */
    fun requestSignature(action: String, params: String): Single<Map<String, String>>

    /**
     * The four record calls page with a String startId, while fetchComments takes an Int startId.
     */
    fun fetchConsumeRecords(startId: String): Single<List<ReadCost>>

    fun fetchCoinCosts(bookId: String, startId: String): Single<List<ConsumeRecord>>

    fun fetchOrders(startId: String): Single<List<Order>>

    fun fetchPremiumCosts(startId: String): Single<List<ConsumptionDetail>>
}
