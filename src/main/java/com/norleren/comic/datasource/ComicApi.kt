package com.norleren.comic.datasource

import a.a.b_2
import a.a.r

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
 * Remote source paired with ComicCache; ComicRepository calls logout on it during construction.
 */
interface ComicApi {

    fun fetchComic(comicId: Int): r<Book?>

    fun searchComics(query: String, page: Int): r<List<Book>>

    fun fetchSession(): r<User>

    fun fetchVotes(): r<List<BookGroup>>

    fun fetchRelated(index: Int): r<List<Book>>

    fun fetchUser(username: String, password: String): r<User>
    fun fetchAuthor(commentId: Int): r<HomeData>
    fun fetchNames(): r<List<String>>
    /**
     * Several results here are nullable (also fetchChapterInfo, fetchPages, fetchComics(tagId),
     * fetchSettings, checkLogin), so callers must null-check before using them.
     */
    fun fetchPageProperties(comicId: Int, pageIndex: Int, refresh: Boolean): r<Chapter>?

    fun fetchChapterInfo(comicId: Int): r<ReadCost>?

    fun fetchPayWxInfo(comicId: String, chapterId: String, pageIndex: String, token: String): r<WxPayRequest>?
    fun updateApp(): r<AppUpdate>?
    fun fetchChapterList(comicId: Int, offset: Int,limit:Int): r<List<Comment>>?

    fun download(files: String): b_2

    /**
     * Overloaded with fetchPages(comicId), which returns a non-null result; the overload is chosen
     * by argument count.
     */
    fun fetchPages(comicId: Int, chapterIds: IntArray): r<List<Chapter>>?
    fun cancel(comicId: Int): b_2

    /**
     * Overloaded with the no-argument fetchComics, which returns a non-null result.
     */
    fun fetchComics(tagId: String): r<List<Book>>?

    fun fetchPageInfo(comicId: Int, chapterIds: IntArray): r<PaySummary>?
    fun fetchChapters(comicId: Int, ids: String): r<List<Chapter>>?

    fun fetchItems(): r<List<NavItem>>?
    fun fetchComics(): r<List<Book>>
    fun fetchSettings(): r<Balance>?
    fun register(userName: String, password: String, code: String): r<LoginResult>

    /**
     * Returns AuthToken, while login, register and thirdPartyLogin return LoginResult.
     */
    fun fetchToken(userName: String, password: String): r<AuthToken>
    fun fetchLatest(): r<List<Book>>
    fun fetchPayment(typeId: String, filter: String, token: String): r<Any>
    fun fetchPages(comicId: Int): r<List<Chapter>>

    fun updateSetting(key: String,value: String?): r<Map<String, String>>

    fun login(userName: String, password: String): r<LoginResult>

    fun faq(key: String): r<String>
    fun fetchPeople(key: String): r<List<ConsumeRecord>>?
    fun fetchTags(): r<List<FeaturedItem>>

    /**
     * Returns Unit, unlike the other calls, so callers get no result to check; ComicRepository
     * passes the cached accessToken here.
     */
    fun logout(currentPassword: String)
    fun reviews(key: String, cursor: String): r<List<ConsumptionDetail>>

    fun checkLogin(token: String): r<Boolean>?

    fun fetchHeaders(key:String): r<List<Order>>?

    fun sendComment(comicId: Int, chapterId: Int, content: String): b_2

    fun thirdPartyLogin(platform: String, openId: String, token: String, nickName: String, avatar: String): r<LoginResult>

    fun syncBookshelf(addedIds: IntArray, removedIds: IntArray): r<List<Book>>

    fun fetchPremiumList(comicId: Int): r<PremiumList>

    fun fetchPurchasedChapterIds(comicId: Int): r<IntArray>

    fun fetchFreeLimit(comicId: Int): r<FreeLimit>

    fun createOrder(productId: String): r<OrderRef>

    fun checkOrder(orderId: String): r<String>

    fun fetchBookCounts(key: String): r<List<BookCount>>

    fun refreshUser(token: String): r<User>
}
