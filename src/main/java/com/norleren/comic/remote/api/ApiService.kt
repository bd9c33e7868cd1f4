/*
 * Declares the app's HTTP endpoints for Retrofit, which generates an implementation whose methods
 * each return an RxJava Single that emits one converted response body or an error. Paths are
 * relative, so they resolve against the base URL of the Retrofit instance, and request and
 * response bodies pass through its converter. Headers shared by all calls are not declared here;
 * HeaderInterceptor adds them, and getChapterInfo alone sets its own Accept header, which that
 * interceptor keeps. Several responses become app DTOs through the mapper objects, for example
 * TokenModel through TokenMapper and UserModel through UserMapper.
 */
package com.norleren.comic.remote.api

import com.norleren.comic.remote.model.AuthorizationModel
import com.norleren.comic.remote.model.AvatarModel
import com.norleren.comic.remote.model.BalanceModel
import com.norleren.comic.remote.model.BannerModel
import com.norleren.comic.remote.model.BindingPhoneModel
import com.norleren.comic.remote.model.BookIdModel
import com.norleren.comic.remote.model.BookModel
import com.norleren.comic.remote.model.BookPackageModel
import com.norleren.comic.remote.model.BookPushModel
import com.norleren.comic.remote.model.BookshelfSyncModel
import com.norleren.comic.remote.model.BoutiqueModel
import com.norleren.comic.remote.model.ChapterModel
import com.norleren.comic.remote.model.CommentCountModel
import com.norleren.comic.remote.model.CommentModel
import com.norleren.comic.remote.model.CostDetailModel
import com.norleren.comic.remote.model.CostSummaryModel
import com.norleren.comic.remote.model.CouponModel
import com.norleren.comic.remote.model.DailyTipsModel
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
import com.norleren.comic.remote.model.PromotionsModel
import com.norleren.comic.remote.model.ProxyModel
import com.norleren.comic.remote.model.RankingTypeModel
import com.norleren.comic.remote.model.RewardLogModel
import com.norleren.comic.remote.model.RewardModel
import com.norleren.comic.remote.model.SignUpModel
import com.norleren.comic.remote.model.StoreRecommendModel
import com.norleren.comic.remote.model.SubscribeChapterModel
import com.norleren.comic.remote.model.SubscribeInfoModel
import com.norleren.comic.remote.model.SubscribeResultModel
import com.norleren.comic.remote.model.TokenModel
import com.norleren.comic.remote.model.UserModel
import com.norleren.comic.remote.model.UserUpdateModel
import com.norleren.comic.remote.model.VersionModel
import com.norleren.comic.remote.model.VoteModel
import com.norleren.comic.remote.model.WechatAuthModel
import com.norleren.comic.remote.model.WechatPayModel

import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Nothing is sent until a returned Single is subscribed, and each subscription issues its own HTTP
 * request.
 */
interface ApiService {

    /**
     * Emits the server's boolean answer for the phone; a non-2xx status fails the Single rather
     * than emitting false.
     */
    @GET("user_check")
    fun checkUserExists(@Query("phone") phone: String): Single<Boolean>

    /**
     * register, login and loginWechat post their model as the request body through the converter
     * and share the AuthorizationModel response type.
     */
    @POST("register")
    fun register(@Body type: SignUpModel): Single<AuthorizationModel>

    @POST("login")
    fun login(@Body type: PhoneAuthModel): Single<AuthorizationModel>

    @POST("login_wechat")
    fun loginWechat(@Body type: WechatAuthModel): Single<AuthorizationModel>

    /**
     * Unlike the other logins, QQ sign-in is a GET that sends the login code and device id as
     * query parameters.
     */
    @GET("login_qq_web")
    fun loginQQWeb(
            @Query("login_code") code: String,
            @Query("device_id") deviceId: String
    ): Single<AuthorizationModel>

    /**
     * Exchanges a refresh token plus device id for a TokenModel, which TokenMapper turns into an
     * AuthToken; the refresh token travels in the URL query.
     */
    @GET("authorization")
    fun refreshToken(
            @Query("refresh_token") refreshToken: String,
            @Query("device_id") deviceId: String
    ): Single<TokenModel>

    @POST("bind_phone")
    fun bindPhone(@Body type: BindingPhoneModel): Single<UserModel>

    @GET("get_apk_version")
    fun getUpdateInfo(): Single<VersionModel>

    @GET("get_daily_tips")
    fun getDailyTips(): Single<DailyTipsModel>

    @GET("main_banners")
    fun getStoreBanners(): Single<List<BannerModel>>

    @GET("rank_types")
    fun getRankingTypeList(): Single<List<RankingTypeModel>>

    /**
     * offset defaults to 0 but limit has no default, so a Kotlin caller skipping offset must name
     * limit: getRankingListByType(type, limit = 20) sends offset=0 and limit=20.
     */
    @GET("rank_list")
    fun getRankingListByType(
            @Query("type") type: String,
            @Query("offset") offset: Int = 0,
            @Query("limit") limit: Int
    ): Single<List<BookModel>>

    @GET("comic/top")
    fun getComicTopRanking(): Single<List<BookModel>>

    @GET("comic/main_navigation")
    fun getStoreNavigation(): Single<List<NavigationModel>>

    /**
     * Pages by page number, unlike most lists here, which page by offset or start_id.
     */
    @GET("comic/choiceness_list")
    fun getBoutiqueList(@Query("page") page: Int): Single<BoutiqueModel>

    /**
     * Each StoreRecommendModel becomes a BookGroup through StoreRecommendMapper.
     */
    @GET("comic/main_recommends")
    fun getStoreRecommends(): Single<List<StoreRecommendModel>>

    @GET("get_tjs")
    fun getRecommendByType(@Query("tj_type") type: String): Single<List<BookModel>>

    /**
     * Same default-offset pattern as the ranking list; section_id has no default and is a non-null
     * Int, so it is sent on every search.
     */
    @GET("comic/search_book")
    fun search(
            @Query("keyword") keyword: String,
            @Query("offset") offset: Int = 0,
            @Query("limit") limit: Int,
            @Query("section_id") sectionId: Int
    ): Single<List<BookModel>>

    @GET("hot_search")
    fun getHotSearch(): Single<List<String>>

    @GET("book")
    fun getBookInfo(@Query("book_id") bookId: Int): Single<BookModel>

    @GET("book_tjs")
    fun getBookDetailRecommend(@Query("book_id") bookId: Int): Single<List<BookModel>>

    @GET("author_book")
    fun getAuthorOtherBooks(
            @Query("user_id") userId: Int,
            @Query("book_id") bookId: Int
    ): Single<List<BookModel>>

    @Deprecated("not used")
    @GET("free_chapters")
    fun getFreeChapters(@Query("book_id") bookId: Int): Single<List<ChapterModel>>


    @Deprecated("not used")
    @GET("book_chapters")
    fun getBookChapters(
            @Query("book_id") bookId: Int,
            @Query("start_chapter_id") startChapterId: Int,
            @Query("limit") limit: Int
    ): Single<List<ChapterModel>>


    /**
     * HeaderInterceptor keeps an Accept header that is already present, so this value reaches the
     * server. subscribe is sent as the text true or false, while wholeSubscribe is sent as an
     * integer.
     */
    @GET("chapter_comic")
    @Headers("Accept: application/vnd.api.v1.0+json; charset: utf-8")
    fun getChapterInfo(
            @Query("book_id") bookId: Int,
            @Query("chapter_id") chapterId: Int,
            @Query("subscribe") subscribe: Boolean,
            @Query("whole_subscribe") wholeSubscribe: Int
    ): Single<ChapterModel>

    @GET("comic/book_index")
    fun getBookCatalog(
            @Query("book_id") bookId: Int,
            @Query("timestamp") timestamp: Long
    ): Single<List<ChapterModel>>

    @GET("comic/book_chapters")
    fun getBookLatestChapters(
            @Query("book_id") bookId: Int,
            @Query("sequence") sequence: String
    ): Single<List<ChapterModel>>

    /**
     * The response must be an array of numbers that the converter can read into an IntArray.
     */
    @GET("get_cost_chapters")
    fun getSubscribedChapterIds(
            @Query("book_id") bookId: Int,
            @Query("start_chapter_id") startId: Int
    ): Single<IntArray>


    @GET("valid_coupons")
    fun getValidCoupons(): Single<List<PromotionsModel>>

    @GET("my_coupons")
    fun getUserCoupons(
            @Query("status") couponStatus: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int
    ): Single<List<CouponModel>>

    /**
     * getBramelioConfig and getAlipayConfig both return a flat string-to-string map for the order
     * id, with whatever keys the server sends.
     */
    @GET("get_bramelio_config")
    fun getBramelioConfig(@Query("order_id") orderId: String): Single<Map<String, String>>

    /**
     * The response is copied into a WxPayRequest by WechatPayMapper.
     */
    @GET("wechat_order")
    fun getWechatOrder(@Query("order_id") orderId: String): Single<WechatPayModel>

    @GET("get_alipay_config")
    fun getAlipayConfig(@Query("order_id") orderId: String): Single<Map<String, String>>

    @GET("check_subscribe_type")
    fun checkSubscribeType(@Query("book_id") bookId: Int): Single<SubscribeInfoModel>

    @POST("subscribe")
    fun subscribeChapters(@Body body: SubscribeChapterModel): Single<SubscribeResultModel>

    /**
     * Ids are Strings here but Int elsewhere; Retrofit sends query values as text either way, so
     * book_id 12 looks the same on the wire.
     */
    @GET("subscribe_info")
    fun getSubscribeInfo(
            @Query("book_id") bookId: String,
            @Query("chapter_id") chapterId: String
    ): Single<SubscribeInfoModel>

    /**
     * A null offset leaves the parameter out of the URL, since Retrofit skips null query values;
     * the nullable start ids below behave the same way.
     */
    @GET("cost_book_list")
    fun getSubscribeRecord(
            @Query("offset") offset: String?,
            @Query("limit") limit: Int
    ): Single<List<CostSummaryModel>>

    @Deprecated("will be remove", replaceWith = ReplaceWith("getSubscribeRecord", "getSubscribeRecord"))
    @GET("cost_gather")
    fun getPaymentCost(
            @Query("offset") offset: String?,
            @Query("limit") limit: Int
    ): Single<List<CostSummaryModel>>

    /**
     * Either of book_id and start_id left null is omitted, so only limit is sure to appear in the
     * query.
     */
    @GET("comic/cost_list")
    fun getSubscribeCostDetail(
            @Query("book_id") bookId: String?,
            @Query("start_id") startId: String?,
            @Query("limit") limit: Int
    ): Single<List<CostDetailModel>>

    @GET("order_list")
    fun getPaymentOrderList(
            @Query("start_id") startId: String?,
            @Query("limit") limit: Int
    ): Single<List<PaymentModel>>

    @GET("surplus")
    fun getSurplus(): Single<BalanceModel>

    /**
     * UserMapper converts this response, as it does the ones from bindPhone and updateUserInfo.
     */
    @GET("user")
    fun getUserInfo(): Single<UserModel>

    @POST("update_avatar")
    @Multipart
    fun uploadAvatar(@Part part: RequestBody): Single<AvatarModel>

    @POST("edit_user")
    fun updateUserInfo(@Body type: UserUpdateModel): Single<UserModel>

    /**
     * Calls typed Single<Any> are read only for success or failure; the body takes whatever shape
     * the converter produces.
     */
    @POST("reward")
    fun reward(@Body type: RewardModel): Single<Any>

    @GET("reward_list")
    fun getRewardList(
            @Query("start_id") startId: String?,
            @Query("limit") limit: Int
    ): Single<List<RewardLogModel>>

    @POST("bookshelf_sync")
    fun syncBookshelf(@Body body: BookshelfSyncModel): Single<List<BookModel>>

    @Deprecated("unused")
    @POST("bookshelf_add")
    fun addToBookshelf(@Body body: BookIdModel): Single<BookModel>

    @Deprecated("unused")
    @POST("bookshelf_delete")
    fun deleteFromBookshelf(@Body body: BookIdModel):Single<Any>

    @GET("book_recommends")
    fun getDefaultBookshelf():Single<List<BookModel>>

    @GET("bookshelf_push")
    fun getBookshelfPush(@Query("tj_type") type: String): Single<BookPushModel>

    @POST("vote")
    fun vote(@Body body: VoteModel): Single<Boolean>

    @POST("comment")
    fun sendComment(@Body body: PostCommentModel): Single<Any>

    @GET("comment_count")
    fun getCommentCount(@Query("book_id") bookId: Int): Single<CommentCountModel>

    /**
     * start_id is a non-null Int here, so unlike the nullable payment list ids it is always sent.
     */
    @GET("comment_list")
    fun getBookComments(
            @Query("book_id") bookId: Int,
            @Query("start_id") startId: Int,
            @Query("limit") limit: Int,
            @Query("comment_type") type: Int
    ): Single<List<CommentModel>>

    @GET("comment_vote")
    fun voteToComment(@Query("comment_id") commentId: Int): Single<Any>

    @GET("query_freelimit")
    fun queryLimitedFree(@Query("book_id") bookId: Int): Single<LimitedFreeModel>

    @GET("phone_verify_code")
    fun sendPhoneVerifyCode(
            @Query("phone") phone: String,
            @Query("type") type: String
    ): Single<Any>

    /**
     * The only form-encoded call: phone, password and code go in an
     * application/x-www-form-urlencoded body rather than the query string.
     */
    @FormUrlEncoded
    @POST("reset_pass")
    fun resetPass(
            @Field("phone") phone: String,
            @Field("password") password: String,
            @Field("code") verifyCode: String
    ): Single<Any>

    @GET("take_coupon")
    fun takeCoupons(@Query("event_id") promotionIds: String): Single<Any>

    @POST("order")
    fun order(@Body body: OrderFormModel): Single<OrderModel>

    @GET("signin")
    fun signin(@Query("position") taskId: Int): Single<LotteryModel>

    @POST("communal_action")
    fun interactorProxy(@Body body: ProxyModel): Single<Map<String, String>>

    /**
     * checkChaptersDownload and downloadChapters take the same DownloadRequestModel, so one
     * request object can serve the check and the download; the download answer comes back as a
     * string map.
     */
    @POST("comic/check_chapters_downloads")
    fun checkChaptersDownload(@Body body: DownloadRequestModel): Single<DownloadCheckModel>

    @POST("comic/chapters_downloads")
    fun downloadChapters(@Body body: DownloadRequestModel): Single<Map<String, String>>

    @GET("package_list")
    fun getBookPackageList(
            @Query("start_id") startId: String?,
            @Query("limit") limit: Int
    ): Single<List<BookPackageModel>>

}
