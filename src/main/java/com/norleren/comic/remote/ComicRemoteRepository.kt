/*
 * Implements ComicApi as a thin remote layer: each method calls one endpoint on provider.service,
 * packs arguments into a request model where the endpoint takes a body, and turns the wire model
 * into the app's dto type with a stateless transformer object. ErrorTransformer is then composed
 * onto the resulting Single, in most methods as the last step. The nested objects at the bottom
 * wrap the mapper objects as RxJava Functions, so one mapper can serve several endpoints under
 * different names. Login, registration, token refresh and password reset write the access token
 * held by ApiProvider through side-effect hooks, which is the same state the setAccessToken method
 * writes. Chapter downloads are the one path that decodes and gunzips a text payload and parses it
 * with the provider's Moshi instance.
 */
package com.norleren.comic.remote

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import com.squareup.moshi.Types
import com.norleren.comic.datasource.ComicApi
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
import com.norleren.comic.jwt.Base64Decoder
import com.norleren.comic.remote.ErrorHandling.ErrorTransformer
import com.norleren.comic.remote.mapper.AuthorizationMapper
import com.norleren.comic.remote.mapper.BalanceMapper
import com.norleren.comic.remote.mapper.BannerMapper
import com.norleren.comic.remote.mapper.BookMapper
import com.norleren.comic.remote.mapper.BoutiqueMapper
import com.norleren.comic.remote.mapper.ChapterMapper
import com.norleren.comic.remote.mapper.CommentCountMapper
import com.norleren.comic.remote.mapper.CommentMapper
import com.norleren.comic.remote.mapper.CostDetailMapper
import com.norleren.comic.remote.mapper.CostSummaryMapper
import com.norleren.comic.remote.mapper.DownloadCheckMapper
import com.norleren.comic.remote.mapper.LimitedFreeMapper
import com.norleren.comic.remote.mapper.LotteryMapper
import com.norleren.comic.remote.mapper.NavigationMapper
import com.norleren.comic.remote.mapper.OrderMapper
import com.norleren.comic.remote.mapper.PaymentMapper
import com.norleren.comic.remote.mapper.RewardLogMapper
import com.norleren.comic.remote.mapper.StoreRecommendMapper
import com.norleren.comic.remote.mapper.TokenMapper
import com.norleren.comic.remote.mapper.UserMapper
import com.norleren.comic.remote.mapper.VersionMapper
import com.norleren.comic.remote.mapper.WechatPayMapper
import com.norleren.comic.remote.model.AuthorizationModel
import com.norleren.comic.remote.model.BalanceModel
import com.norleren.comic.remote.model.BannerModel
import com.norleren.comic.remote.model.BindingPhoneModel
import com.norleren.comic.remote.model.BookModel
import com.norleren.comic.remote.model.BookPushModel
import com.norleren.comic.remote.model.BookshelfSyncModel
import com.norleren.comic.remote.model.BoutiqueModel
import com.norleren.comic.remote.model.ChapterModel
import com.norleren.comic.remote.model.CommentCountModel
import com.norleren.comic.remote.model.CommentModel
import com.norleren.comic.remote.model.CostDetailModel
import com.norleren.comic.remote.model.CostSummaryModel
import com.norleren.comic.remote.model.DownloadCheckModel
import com.norleren.comic.remote.model.DownloadRequestModel
import com.norleren.comic.remote.model.LimitedFreeModel
import com.norleren.comic.remote.model.LotteryModel
import com.norleren.comic.remote.model.NavigationModel
import com.norleren.comic.remote.model.OrderFormModel
import com.norleren.comic.remote.model.OrderModel
import com.norleren.comic.remote.model.PaymentModel
import com.norleren.comic.remote.model.PhoneAuthModel
import com.norleren.comic.remote.model.PostCommentModel
import com.norleren.comic.remote.model.ProxyModel
import com.norleren.comic.remote.model.RewardLogModel
import com.norleren.comic.remote.model.SignUpModel
import com.norleren.comic.remote.model.StoreRecommendModel
import com.norleren.comic.remote.model.TokenModel
import com.norleren.comic.remote.model.UserModel
import com.norleren.comic.remote.model.UserUpdateModel
import com.norleren.comic.remote.model.VersionModel
import com.norleren.comic.remote.model.WechatAuthModel
import com.norleren.comic.remote.model.WechatPayModel
import retrofit2.HttpException
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

/**
 * Holds only the injected provider: its service builds every request, and its moshi is used only
 * to parse the unpacked payload in downloadChapters.
 */
class ComicRemoteRepository(
    private val provider: ApiProvider
) : ComicApi {

    /**
     * Shows the order most methods here use: map first, then compose(ErrorTransformer), so an
     * exception thrown by the transformer travels through ErrorTransformer just like a failed
     * call.
     */
    override fun fetchUpdate(): Single<AppUpdate> =
        provider.service.getUpdateInfo()
            .map(VersionTransformer)
            .compose(ErrorTransformer)

    /**
     * Returns the service's Boolean as is; no transformer runs, only ErrorTransformer is composed.
     */
    override fun checkAccount(
        phone: String
    ): Single<Boolean> =
        provider.service.checkUserExists(
            phone
        ).compose(
            ErrorTransformer
        )

    /**
     * Turns the WechatPayModel fetched for orderId into a WxPayRequest through WechatPayMapper.
     */
    override fun fetchPayParams(
        orderId: String
    ): Single<WxPayRequest> =
        provider.service.getWechatOrder(
            orderId
        ).map(
            WechatPayTransformer
        ).compose(
            ErrorTransformer
        )

    /**
     * The second argument is a fixed 0 that callers cannot set; the IntArray from the service is
     * returned without mapping.
     */
    override fun fetchChapterIds(
        type: Int
    ): Single<IntArray> =
        provider.service.getSubscribedChapterIds(
            type,
            0
        ).compose(
            ErrorTransformer
        )

    /**
     * Looks up one book by the Int named type and converts it with BookMapper through
     * BookTransformer.
     */
    override fun fetchBook(
        type: Int
    ): Single<Book> =
        provider.service.getBookInfo(
            type
        ).map(
            BookTransformer
        ).compose(
            ErrorTransformer
        )

    /**
     * OrderFormModel takes its arguments in a different order from this method: money, channelId,
     * type, couponId. All four are Strings, so a swapped argument would still compile; keep the
     * two orders in step if either signature changes.
     */
    override fun createPayOrder(
        type: String,
        channelId: String,
        money: String,
        couponId: String
    ): Single<OrderRef> =
        provider.service.order(
            OrderFormModel(
                money,
                channelId,
                type,
                couponId
            )
        ).map(
            OrderTransformer
        ).compose(
            ErrorTransformer
        )

    /**
     * The second argument is fixed and not exposed to callers; toCompletable drops the response
     * value, so subscribers learn only of completion or error.
     */
    override fun sendSms(
        phone: String
    ): Completable =
        provider.service.sendPhoneVerifyCode(
            phone,
            ""
        ).compose(
            ErrorTransformer
        ).toCompletable()

    /**
     * Forwards phone, new password and code in that order and returns the raw response typed as
     * Any, with no mapper.
     */
    override fun resetPassword(
        phone: String,
        newPassword: String,
        code: String
    ): Single<Any> =
        provider.service.resetPass(
            phone,
            newPassword,
            code
        ).doOnSuccess {
            // Runs only after a successful reset and replaces the token held by ApiProvider; a
            // failed reset leaves the stored token as it was.
            ApiProvider.setAccessToken("")
        }.compose(
            ErrorTransformer
        )

    /**
     * WechatAuthModel carries the auth code and the device id.
     */
    override fun loginByWechat(
        authCode: String,
        deviceId: String
    ): Single<LoginResult> =
        provider.service.loginWechat(
            WechatAuthModel(
                authCode,
                deviceId
            )
        ).doOnSuccess {
            // The token is stored from the raw AuthorizationModel before WechatAuthTransformer
            // runs, so it is already set even if the mapping then throws; loginByPhone and
            // register use the same order.
            ApiProvider.setAccessToken(
                it.token.accessToken
            )
        }.map(WechatAuthTransformer)
            .compose(ErrorTransformer)

    /**
     * PhoneAuthModel receives phone, password and deviceId in the same order as this method's
     * parameters.
     */
    override fun loginByPhone(
        phone: String,
        password: String,
        deviceId: String
    ): Single<LoginResult> =
        provider.service.login(
            PhoneAuthModel(
                phone,
                password,
                deviceId
            )
        ).doOnSuccess {
            // Stores the access token as soon as the login call succeeds, ahead of the mapping, as
            // in loginByWechat.
            ApiProvider.setAccessToken(
                it.token.accessToken
            )
        }.map(PhoneAuthTransformer)
            .compose(ErrorTransformer)

    /**
     * Passes a fixed 0L as the second argument, so only type varies between requests.
     */
    override fun fetchCatalog(
        type: Int
    ): Single<List<Chapter>> =
        provider.service.getBookCatalog(
            type,
            0L
        ).map(ChapterCatalogTransformer)
            .compose(ErrorTransformer)

    /**
     * sequence is forwarded unchanged as a String; LatestChapterListTransformer has the same body
     * as ChapterListTransformer and ChapterCatalogTransformer.
     */
    override fun getChapters(
        type: Int,
        sequence: String
    ): Single<List<Chapter>> =
        provider.service.getBookLatestChapters(
            type,
            sequence
        ).map(LatestChapterListTransformer)
            .compose(ErrorTransformer)

    /**
     * A fixed 40 sits between createTime and content in the request, so only type, createTime and
     * content vary. The comments keep the server's order because List.map preserves it.
     */
    override fun fetchComments(
        type: Int,
        createTime: Int,
        content: Int
    ): Single<List<Comment>> =
        provider.service.getBookComments(
            type,
            createTime,
            40,
            content
        ).map(CommentListTransformer)
            .compose(ErrorTransformer)

    /**
     * startId is passed unchanged with a fixed 20; fetchCoinCosts, fetchOrders and
     * fetchPremiumCosts pass the same fixed value.
     */
    override fun fetchConsumeRecords(
        startId: String
    ): Single<List<ReadCost>> =
        provider.service.getSubscribeRecord(
            startId,
            20
        ).map(CostSummaryListTransformer)
            .compose(ErrorTransformer)

    /**
     * ErrorTransformer is applied before the mapping here, so an exception thrown by
     * BookshelfSyncTransformer reaches the subscriber without passing through it. bindPhone and
     * fetchChapter use the same order.
     */
    override fun syncBookshelf(
        ids: IntArray,
        delete: IntArray
    ): Single<List<Book>> =
        provider.service.syncBookshelf(
            BookshelfSyncModel(
                ids,
                delete
            )
        ).compose(ErrorTransformer)
            .map(BookshelfSyncTransformer)

    /**
     * PostCommentModel gets type, createTime, a fixed 1 and the text; toCompletable discards
     * whatever the server returns.
     */
    override fun postComment(
        type: Int,
        createTime: Int,
        content: String
    ): Completable =
        provider.service.sendComment(
            PostCommentModel(
                type,
                createTime,
                1,
                content
            )
        ).compose(
            ErrorTransformer
        ).toCompletable()

    /**
     * Each BannerModel becomes one FeaturedItem through BannerMapper, in the order received.
     */
    override fun fetchBanners(): Single<List<FeaturedItem>> =
        provider.service.getStoreBanners()
            .map(StoreBannerListTransformer)
            .compose(ErrorTransformer)

    /**
     * Each StoreRecommendModel becomes one BookGroup; list order and size are kept.
     */
    override fun fetchRecommends(): Single<List<BookGroup>> =
        provider.service.getStoreRecommends()
            .map(StoreRecommendListTransformer)
            .compose(ErrorTransformer)

    /**
     * Asks checkChaptersDownload about the given chapter ids and converts the single answer with
     * DownloadCheckMapper; chapterIds is sent as given, including when it is empty.
     */
    override fun getPaySummary(
        type: Int,
        chapterIds: IntArray
    ): Single<PaySummary> =
        provider.service.checkChaptersDownload(
            DownloadRequestModel(
                type,
                chapterIds
            )
        ).map(DownloadCheckTransformer)
            .compose(ErrorTransformer)

    /**
     * SignUpModel's order is phone, password, nickname, deviceId, code, which puts deviceId before
     * code, unlike this method's parameters. All are Strings, so a swap would compile.
     */
    override fun register(
        phone: String,
        password: String,
        nickname: String,
        code: String,
        deviceId: String
    ): Single<LoginResult> =
        provider.service.register(
            SignUpModel(
                phone,
                password,
                nickname,
                deviceId,
                code
            )
        ).doOnSuccess {
            // Stores the new account's access token before RegisterTransformer runs, the same
            // order as the login methods.
            ApiProvider.setAccessToken(
                it.token.accessToken
            )
        }.map(RegisterTransformer)
            .compose(ErrorTransformer)

    /**
     * Each NavigationModel becomes one NavItem through NavigationMapper.
     */
    override fun fetchNavigation(): Single<List<NavItem>> =
        provider.service.getStoreNavigation()
            .map(NavigationListTransformer)
            .compose(ErrorTransformer)

    /**
     * getSurplus returns the BalanceModel that BalanceMapper turns into a Balance.
     */
    override fun getBalance(): Single<Balance> =
        provider.service.getSurplus()
            .map(BalanceTransformer)
            .compose(ErrorTransformer)

    /**
     * Forwards type unchanged and converts the LimitedFreeModel with LimitedFreeMapper.
     */
    override fun getFreeLimit(
        type: Int
    ): Single<FreeLimit> =
        provider.service.queryLimitedFree(
            type
        ).map(LimitedFreeTransformer)
            .compose(ErrorTransformer)

    /**
     * Uses UserInfoTransformer; bindPhone and updateNickname reach the same UserMapper through
     * their own transformer objects.
     */
    override fun fetchUserInfo(): Single<User> =
        provider.service.getUserInfo()
            .map(UserInfoTransformer)
            .compose(ErrorTransformer)

    /**
     * BindingPhoneModel holds phone and code; here, as in syncBookshelf, the mapper runs after
     * ErrorTransformer.
     */
    override fun bindPhone(
        phone: String,
        code: String
    ): Single<User> =
        provider.service.bindPhone(
            BindingPhoneModel(
                phone,
                code
            )
        ).compose(ErrorTransformer)
            .map(UserTransformer)

    /**
     * Only the nickname is sent in UserUpdateModel; the updated user comes back as a UserModel.
     */
    override fun updateNickname(
        nick: String
    ): Single<User> =
        provider.service.updateUserInfo(
            UserUpdateModel(
                nick
            )
        ).map(UserUpdateTransformer)
            .compose(ErrorTransformer)

    /**
     * bookId and startId are forwarded as given, followed by the fixed 20.
     */
    override fun fetchCoinCosts(
        bookId: String,
        startId: String
    ): Single<List<ConsumeRecord>> =
        provider.service.getSubscribeCostDetail(
            bookId,
            startId,
            20
        ).map(CostDetailListTransformer)
            .compose(ErrorTransformer)

    /**
     * id goes straight to the signin endpoint, and the LotteryModel answer is converted into a
     * PremiumList.
     */
    override fun signIn(
        id: Int
    ): Single<PremiumList> =
        provider.service.signin(id)
            .map(LotteryTransformer)
            .compose(ErrorTransformer)

    /**
     * Forwards author to voteToComment and drops the response value.
     */
    override fun voteComment(
        author: Int
    ): Completable =
        provider.service.voteToComment(
            author
        ).compose(
            ErrorTransformer
        ).toCompletable()

    /**
     * Keeps only the "order" entry of the returned map through OrderIdExtractor; every other entry
     * is dropped.
     */
    override fun fetchPayUrl(
        orderId: String
    ): Single<String> =
        provider.service.getAlipayConfig(orderId)
            .map(OrderIdExtractor)
            .compose(ErrorTransformer)

    /**
     * PaymentModel items map one for one to Order values through PaymentMapper.
     */
    override fun fetchOrders(
        startId: String
    ): Single<List<Order>> =
        provider.service.getPaymentOrderList(
            startId,
            20
        ).map(PaymentOrderListTransformer)
            .compose(ErrorTransformer)

    /**
     * Same shape as fetchPayUrl, but BramelioConfigExtractor reads the "string" entry.
     */
    override fun fetchPayResult(
        orderId: String
    ): Single<String> =
        provider.service.getBramelioConfig(
            orderId
        ).map(BramelioConfigExtractor)
            .compose(ErrorTransformer)

    /**
     * id is forwarded, and the BoutiqueModel becomes a HomeData through BoutiqueMapper.
     */
    override fun fetchBoutique(
        id: Int
    ): Single<HomeData> =
        provider.service.getBoutiqueList(
            id
        ).map(BoutiqueTransformer)
            .compose(ErrorTransformer)

    /**
     * Wraps action and params in a ProxyModel and returns the service's string map without any
     * mapping.
     */
    override fun requestSignature(
        action: String,
        params: String
    ): Single<Map<String, String>> =
        provider.service.interactorProxy(
            ProxyModel(
                action,
                params
            )
        ).compose(
            ErrorTransformer
        )

    /**
     * The request and the DownloadRequestModel match getPaySummary, but here the body is a map
     * whose "data" entry holds the packed chapter list.
     */
    override fun downloadChapters(
        type: Int,
        chapterIds: IntArray
    ): Single<List<Chapter>> =
        provider.service.downloadChapters(
            DownloadRequestModel(
                type,
                chapterIds
            )
        ).map {
            // The chapter list arrives encoded and gzip-compressed; unpack it to text
            val decoded =
                it["data"].orEmpty()
            // GZIPInputStream reads the gzip header in its constructor, so a payload that is not
            // gzip data fails here, inside map, and the error still passes through
            // ErrorTransformer.
            val inputStream =
                GZIPInputStream(
                    ByteArrayInputStream(
                        Base64Decoder.decode(
                            decoded.toCharArray()
                        )
                    )
                )

            // use closes the reader, and with it the gzip and byte streams, once the whole text
            // has been read.
            val json =
                inputStream.bufferedReader().use { it.readText() }

            inputStream.close()
            // The lambda's value is the JSON text, which the next map parses.
            json
        }.map {
            // Builds List<ChapterModel> as a runtime type because the element type is erased; the
            // local name type shadows the method parameter inside this lambda only.
            val type = Types.newParameterizedType(List::class.java, ChapterModel::class.java)
            // fromJson returns null for the JSON literal null, and !! then throws
            // NullPointerException; malformed JSON throws from Moshi. Both reach ErrorTransformer
            // because it is composed last.
            provider.moshi.adapter<List<ChapterModel>>(type).fromJson(it)!!
        }.map(ChapterListTransformer)
            .compose(ErrorTransformer)

    /**
     * path is forwarded as a Boolean with a fixed trailing 0; ChapterTransformer converts the
     * single ChapterModel.
     */
    override fun fetchChapter(
        type: Int,
        createTime: Int,
        path: Boolean
    ): Single<Chapter> =
        provider.service.getChapterInfo(
            type,
            createTime,
            path,
            0
        ).compose(
            ErrorTransformer
        ).map(ChapterTransformer)

    /**
     * Forwards type and converts the CommentCountModel into a BookCount with CommentCountMapper.
     */
    override fun fetchCommentCount(
        type: Int
    ): Single<BookCount> =
        provider.service.getCommentCount(
            type
        ).map(CommentCountTransformer)
            .compose(ErrorTransformer)

    /**
     * Takes no arguments and converts the list through DefaultBookshelfTransformer.
     */
    override fun fetchDefaultShelf(): Single<List<Book>> =
        provider.service.getDefaultBookshelf()
            .map(DefaultBookshelfTransformer)
            .compose(ErrorTransformer)

    /**
     * type is a String here; BookPushTransformer keeps only the books of the returned batch.
     */
    override fun fetchPushBooks(type: String): Single<List<Book>> =
        provider.service.getBookshelfPush(type)
            .map(BookPushTransformer)
            .compose(ErrorTransformer)

    /**
     * Returns the list of strings from getHotSearch with no mapper.
     */
    override fun fetchHotKeywords(): Single<List<String>> =
        provider.service.getHotSearch()
            .compose(ErrorTransformer)

    /**
     * type is forwarded as a String and the book list is converted through
     * RecommendListTransformer.
     */
    override fun fetchBooksByTag(
        type: String
    ): Single<List<Book>> =
        provider.service.getRecommendByType(
            type
        ).map(RecommendListTransformer)
            .compose(ErrorTransformer)

    /**
     * Takes no arguments; ComicRankingTransformer has the same body as BookListTransformer.
     */
    override fun fetchTopRanking(): Single<List<Book>> =
        provider.service.getComicTopRanking()
            .map(ComicRankingTransformer)
            .compose(ErrorTransformer)

    /**
     * Writes the same ApiProvider-held token that the login, register, reset and refresh hooks
     * write, so a value set here is replaced by the next of those to succeed.
     */
    override fun setAccessToken(
        accessToken: String
    ) {
        ApiProvider.setAccessToken(
            accessToken
        )
    }

    /**
     * Forwards type and converts the related books through BookDetailListTransformer.
     */
    override fun fetchRelatedBooks(
        type: Int
    ): Single<List<Book>> =
        provider.service.getBookDetailRecommend(
            type
        ).map(BookDetailListTransformer)
            .compose(ErrorTransformer)

    /**
     * startId and the fixed 20 go to getRewardList; RewardLogMapper turns each entry into a
     * ConsumptionDetail.
     */
    override fun fetchPremiumCosts(
        startId: String
    ): Single<List<ConsumptionDetail>> =
        provider.service.getRewardList(
            startId,
            20
        ).map(RewardListTransformer)
            .compose(ErrorTransformer)

    /**
     * Sends keyword and status followed by fixed values 25 and 3, which callers cannot change.
     */
    override fun searchBooks(
        keyword: String,
        status: Int
    ): Single<List<Book>> =
        provider.service.search(
            keyword,
            status,
            25,
            3
        ).map(BookListTransformer)
            .compose(ErrorTransformer)

    /**
     * On success the refreshed access token is stored before TokenTransformer runs. doOnError sits
     * upstream of map, so an exception thrown by TokenTransformer does not reach the HttpException
     * check below.
     */
    override fun refreshToken(
        refreshToken: String,
        deviceId: String
    ): Single<AuthToken> =
        provider.service.refreshToken(
            refreshToken,
            deviceId
        ).doOnSuccess {
            ApiProvider.setAccessToken(
                it.accessToken
            )
        }.doOnError {
            // Only errors of type HttpException clear the stored token; any other failure leaves the current
            // token in place. In both cases the error still reaches the subscriber.
            if (it is HttpException) {
                ApiProvider.setAccessToken(
                    ""
                )
            }
        }.map(TokenTransformer)
            .compose(ErrorTransformer)

    /**
     * Stateless singletons like this one let a method pass a mapper to Single.map as an RxJava
     * Function; this one adapts VersionMapper.
     */
    object VersionTransformer :
        Function<VersionModel, AppUpdate> {
        override fun apply(
            result: VersionModel
        ): AppUpdate = VersionMapper.map(result)
    }

    /**
     * Shares AuthorizationMapper with PhoneAuthTransformer and RegisterTransformer; the three
     * differ only in name.
     */
    object WechatAuthTransformer :
        Function<AuthorizationModel, LoginResult> {
        override fun apply(
            result: AuthorizationModel
        ): LoginResult = AuthorizationMapper.map(result)
    }

    /**
     * Adapts BalanceMapper for getBalance.
     */
    object BalanceTransformer :
        Function<BalanceModel, Balance> {
        override fun apply(result: BalanceModel): Balance = BalanceMapper.map(result)
    }

    /**
     * Converts each BookModel with BookMapper, keeping order and size, so an empty list yields an
     * empty list. ComicRankingTransformer, DefaultBookshelfTransformer, BookDetailListTransformer,
     * BookshelfSyncTransformer and RecommendListTransformer have the same body.
     */
    object BookListTransformer :
        Function<List<BookModel>, List<Book>> {
        override fun apply(
            models: List<BookModel>
        ): List<Book> = models.map(BookMapper::map)
    }

    /**
     * One Comment per CommentModel, in the order received.
     */
    object CommentListTransformer :
        Function<List<CommentModel>, List<Comment>> {
        override fun apply(
            models: List<CommentModel>
        ): List<Comment> = models.map(CommentMapper::map)
    }

    /**
     * Adapts CommentCountMapper for fetchCommentCount.
     */
    object CommentCountTransformer :
        Function<CommentCountModel, BookCount> {
        override fun apply(
            result: CommentCountModel
        ): BookCount = CommentCountMapper.map(result)
    }

    /**
     * Adapts BoutiqueMapper for fetchBoutique.
     */
    object BoutiqueTransformer :
        Function<BoutiqueModel, HomeData> {
        override fun apply(
            result: BoutiqueModel
        ): HomeData = BoutiqueMapper.map(result)
    }

    /**
     * Same body as BookListTransformer; used by fetchTopRanking.
     */
    object ComicRankingTransformer :
        Function<List<BookModel>, List<Book>> {
        override fun apply(
            models: List<BookModel>
        ): List<Book> = models.map(BookMapper::map)
    }

    /**
     * Adapts DownloadCheckMapper for getPaySummary.
     */
    object DownloadCheckTransformer :
        Function<DownloadCheckModel, PaySummary> {
        override fun apply(
            result: DownloadCheckModel
        ): PaySummary = DownloadCheckMapper.map(result)
    }

    /**
     * The cast throws when "order" is missing, because null cannot be cast to String; in
     * fetchPayUrl that exception leaves through ErrorTransformer.
     */
    object OrderIdExtractor :
        Function<Map<String, String>, String> {
        override fun apply(
            result: Map<String, String>
        ): String = result["order"] as String
    }

    /**
     * Adapts OrderMapper for createPayOrder.
     */
    object OrderTransformer :
        Function<OrderModel, OrderRef> {
        override fun apply(
            result: OrderModel
        ): OrderRef = OrderMapper.map(result)
    }

    /** The pushed books of a batch (its batch_time is not used). */
    object BookPushTransformer : Function<BookPushModel, List<Book>> {
        override fun apply(model: BookPushModel): List<Book> = model.books.map(BookMapper::map)
    }

    /**
     * Used by fetchDefaultShelf; same body as BookListTransformer.
     */
    object DefaultBookshelfTransformer :
        Function<List<BookModel>, List<Book>> {
        override fun apply(
            models: List<BookModel>
        ): List<Book> = models.map(BookMapper::map)
    }

    /**
     * Single-book counterpart of BookListTransformer, used by fetchBook.
     */
    object BookTransformer :
        Function<BookModel, Book> {
        override fun apply(
            result: BookModel
        ): Book = BookMapper.map(result)
    }

    /**
     * Adapts WechatPayMapper for fetchPayParams.
     */
    object WechatPayTransformer :
        Function<WechatPayModel, WxPayRequest> {
        override fun apply(
            result: WechatPayModel
        ): WxPayRequest = WechatPayMapper.map(result)
    }

    /**
     * Used by fetchRelatedBooks; same body as BookListTransformer.
     */
    object BookDetailListTransformer :
        Function<List<BookModel>, List<Book>> {
        override fun apply(
            models: List<BookModel>
        ): List<Book> = models.map(BookMapper::map)
    }

    /**
     * Single-chapter counterpart of ChapterListTransformer, used by fetchChapter.
     */
    object ChapterTransformer :
        Function<ChapterModel, Chapter> {
        override fun apply(
            result: ChapterModel
        ): Chapter = ChapterMapper.map(result)
    }

    /**
     * Used by fetchOrders.
     */
    object PaymentOrderListTransformer :
        Function<List<PaymentModel>, List<Order>> {
        override fun apply(
            models: List<PaymentModel>
        ): List<Order> = models.map(PaymentMapper::map)
    }

    /**
     * Used by fetchConsumeRecords; each CostSummaryModel becomes one ReadCost.
     */
    object CostSummaryListTransformer :
        Function<List<CostSummaryModel>, List<ReadCost>> {
        override fun apply(
            models: List<CostSummaryModel>
        ): List<ReadCost> = models.map(CostSummaryMapper::map)
    }

    /**
     * Applied to the parsed download payload in downloadChapters; LatestChapterListTransformer and
     * ChapterCatalogTransformer share its body.
     */
    object ChapterListTransformer :
        Function<List<ChapterModel>, List<Chapter>> {
        override fun apply(
            models: List<ChapterModel>
        ): List<Chapter> = models.map(ChapterMapper::map)
    }

    /**
     * Converts the bookshelf returned by syncBookshelf; same body as BookListTransformer.
     */
    object BookshelfSyncTransformer :
        Function<List<BookModel>, List<Book>> {
        override fun apply(
            models: List<BookModel>
        ): List<Book> = models.map(BookMapper::map)
    }

    /**
     * Used by bindPhone; UserInfoTransformer and UserUpdateTransformer have the same body.
     */
    object UserTransformer :
        Function<UserModel, User> {
        override fun apply(
            result: UserModel
        ): User = UserMapper.map(result)
    }

    /**
     * Used by fetchCoinCosts; each CostDetailModel becomes one ConsumeRecord.
     */
    object CostDetailListTransformer :
        Function<List<CostDetailModel>, List<ConsumeRecord>> {
        override fun apply(
            models: List<CostDetailModel>
        ): List<ConsumeRecord> = models.map(CostDetailMapper::map)
    }

    /**
     * Used by fetchBooksByTag; same body as BookListTransformer.
     */
    object RecommendListTransformer :
        Function<List<BookModel>, List<Book>> {
        override fun apply(
            models: List<BookModel>
        ): List<Book> = models.map(BookMapper::map)
    }

    /**
     * Like OrderIdExtractor, this throws when its key is absent, since null cannot be cast to
     * String.
     */
    object BramelioConfigExtractor :
        Function<Map<String, String>, String> {
        override fun apply(
            result: Map<String, String>
        ): String = result["string"] as String
    }

    /**
     * Used by getChapters.
     */
    object LatestChapterListTransformer :
        Function<List<ChapterModel>, List<Chapter>> {
        override fun apply(
            models: List<ChapterModel>
        ): List<Chapter> = models.map(ChapterMapper::map)
    }

    /**
     * Used by fetchNavigation.
     */
    object NavigationListTransformer :
        Function<List<NavigationModel>, List<NavItem>> {
        override fun apply(
            models: List<NavigationModel>
        ): List<NavItem> = models.map(NavigationMapper::map)
    }

    /**
     * Used by getFreeLimit.
     */
    object LimitedFreeTransformer :
        Function<LimitedFreeModel, FreeLimit> {
        override fun apply(
            result: LimitedFreeModel
        ): FreeLimit = LimitedFreeMapper.map(result)
    }

    /**
     * Used by refreshToken, after the token has already been stored.
     */
    object TokenTransformer :
        Function<TokenModel, AuthToken> {
        override fun apply(
            result: TokenModel
        ): AuthToken = TokenMapper.map(result)
    }

    /**
     * Used by fetchRecommends.
     */
    object StoreRecommendListTransformer :
        Function<List<StoreRecommendModel>, List<BookGroup>> {
        override fun apply(
            models: List<StoreRecommendModel>
        ): List<BookGroup> = models.map(StoreRecommendMapper::map)
    }

    /**
     * Used by fetchUserInfo.
     */
    object UserInfoTransformer :
        Function<UserModel, User> {
        override fun apply(
            result: UserModel
        ): User = UserMapper.map(result)
    }

    /**
     * Used by loginByPhone.
     */
    object PhoneAuthTransformer :
        Function<AuthorizationModel, LoginResult> {
        override fun apply(
            result: AuthorizationModel
        ): LoginResult = AuthorizationMapper.map(result)
    }

    /**
     * Used by updateNickname.
     */
    object UserUpdateTransformer :
        Function<UserModel, User> {
        override fun apply(
            result: UserModel
        ): User = UserMapper.map(result)
    }

    /**
     * Converts RewardLogModel items for fetchPremiumCosts.
     */
    object RewardListTransformer :
        Function<List<RewardLogModel>, List<ConsumptionDetail>> {
        override fun apply(
            models: List<RewardLogModel>
        ): List<ConsumptionDetail> = models.map(RewardLogMapper::map)
    }

    /**
     * Used by register.
     */
    object RegisterTransformer :
        Function<AuthorizationModel, LoginResult> {
        override fun apply(
            result: AuthorizationModel
        ): LoginResult = AuthorizationMapper.map(result)
    }

    /**
     * Used by signIn.
     */
    object LotteryTransformer :
        Function<LotteryModel, PremiumList> {
        override fun apply(
            result: LotteryModel
        ): PremiumList = LotteryMapper.map(result)
    }

    /**
     * Used by fetchCatalog.
     */
    object ChapterCatalogTransformer :
        Function<List<ChapterModel>, List<Chapter>> {
        override fun apply(
            models: List<ChapterModel>
        ): List<Chapter> = models.map(ChapterMapper::map)
    }

    /**
     * Used by fetchBanners.
     */
    object StoreBannerListTransformer :
        Function<List<BannerModel>, List<FeaturedItem>> {
        override fun apply(
            models: List<BannerModel>
        ): List<FeaturedItem> = models.map(BannerMapper::map)
    }
}
