/*
 * Holds the app's repositories in one process-wide object. Callers set the five lateinit config
 * strings, call initialize with a Context, and then fetch repositories through the getters.
 * initialize builds a remote API client from the config strings and a cache from the Context, and
 * wraps both in a ProviderImpl. Each repository in it is created on first access, and all of them
 * share one DataStoreFactory. The lower block re-exposes the same getters under other names and
 * property forms, so every alias reaches the same instances.
 */
package com.norleren.comic.app.provider

import android.content.Context
import com.norleren.comic.cache.CacheProvider
import com.norleren.comic.data.AuthDataRepository
import com.norleren.comic.data.BookDataRepository
import com.norleren.comic.data.BookDetailDataRepository
import com.norleren.comic.data.BookStoreDataRepository
import com.norleren.comic.data.CommentDataRepository
import com.norleren.comic.data.DownloadDataRepository
import com.norleren.comic.data.PaymentDataRepository
import com.norleren.comic.data.RankingDataRepository
import com.norleren.comic.data.RecordDataRepository
import com.norleren.comic.data.SearchDataRepository
import com.norleren.comic.data.SystemDataRepository
import com.norleren.comic.data.UserDataRepository
import com.norleren.comic.datasource.ComicApi
import com.norleren.comic.datasource.ComicCache
import com.norleren.comic.data.source.DataStoreFactory
import com.norleren.comic.domain.repository.UserRepository
import com.norleren.comic.remote.RemoteFactory

// 应用依赖注入管理类
object AppProviders {
    /**
     * All five strings must be assigned before initialize runs, because reading one that is still
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var mBaseUrl: String
    lateinit var mUserAgent: String
    lateinit var mAppVersion: String
    lateinit var mAppChannel: String
    lateinit var mAppChannel2: String

    // 具体的实现类（内部类）
    private class ProviderImpl(
        remote: ComicApi,
        cache: ComicCache
    ) {
        // 懒加载初始化管理库（所有模块共用）
        private val mDataStoreFactory: DataStoreFactory by lazy {
            // Created once per ProviderImpl on the first repository access, so every repository
            // built from this ProviderImpl works over the same cache and remote pair.
            DataStoreFactory(cache, remote)
        }

        // 懒加载初始化各种服务
        val mAuthRepository: AuthDataRepository by lazy { AuthDataRepository(mDataStoreFactory) }
        val mUserRepository: UserDataRepository by lazy { UserDataRepository(mDataStoreFactory) }
        val mRankingRepository: RankingDataRepository by lazy { RankingDataRepository(mDataStoreFactory) }
        val mBookStoreRepository: BookStoreDataRepository by lazy { BookStoreDataRepository(mDataStoreFactory) }
        /**
         * Kept private behind getCoreService, so the primary, secondary and tertiary getters on
         * the outer object all resolve to this one instance.
         */
        private val mBookDataRepository: BookDataRepository by lazy { BookDataRepository(mDataStoreFactory) }
        fun getCoreService(): BookDataRepository = mBookDataRepository
        val mSystemRepository: SystemDataRepository by lazy { SystemDataRepository(mDataStoreFactory) }
        val mRecordRepository: RecordDataRepository by lazy { RecordDataRepository(mDataStoreFactory) }
        val mBookDetailRepository: BookDetailDataRepository by lazy { BookDetailDataRepository(mDataStoreFactory) }
        val mCommentRepository: CommentDataRepository by lazy { CommentDataRepository(mDataStoreFactory) }
        val mSearchRepository: SearchDataRepository by lazy { SearchDataRepository(mDataStoreFactory) }
        val mPaymentRepository: PaymentDataRepository by lazy { PaymentDataRepository(mDataStoreFactory) }
        val mDownloadRepository: DownloadDataRepository by lazy { DownloadDataRepository(mDataStoreFactory) }
    }

    // 全局单例
    private lateinit var mProviderImpl: ProviderImpl

    /**
     * Every getter reads mProviderImpl, so calling any of them before initialize throws
     * UninitializedPropertyAccessException. This one returns the auth repository typed as the
     * UserRepository interface, which is a different object from the one getAccountProvider
     * returns.
     */
    @JvmStatic
    fun getAuthRepository(): UserRepository {
        return mProviderImpl.mAuthRepository
    }

    @JvmStatic
    fun initialize(context: Context) {
        // The config strings are read here, which is why they must already be assigned.
        val remote = RemoteFactory.create(mBaseUrl, mUserAgent, mAppVersion, mAppChannel, mAppChannel2)
        val cache = CacheProvider.create(context)
        // Calling initialize again replaces the provider. Repositories handed out earlier keep
        // their old factory, while later getter calls lazily build fresh ones.
        mProviderImpl = ProviderImpl(remote, cache)
    }

    @JvmStatic
    fun getAccountProvider(): UserDataRepository {
        return mProviderImpl.mUserRepository
    }

    @JvmStatic
    fun getRankingRepository(): RankingDataRepository {
        return mProviderImpl.mRankingRepository
    }

    @JvmStatic
    fun getBookStoreRepository(): BookStoreDataRepository {
        return mProviderImpl.mBookStoreRepository
    }

    @JvmStatic
    fun getPrimaryService(): BookDataRepository {
        return mProviderImpl.getCoreService()
    }

    /**
     * Returns the same instance as getPrimaryService and getTertiaryService; only the name differs
     * for callers.
     */
    @JvmStatic
    fun getSecondaryService(): BookDataRepository {
        return mProviderImpl.getCoreService()
    }

    @JvmStatic
    fun getSystemRepository(): SystemDataRepository {
        return mProviderImpl.mSystemRepository
    }

    @JvmStatic
    fun getRecordRepository(): RecordDataRepository {
        return mProviderImpl.mRecordRepository
    }

    @JvmStatic
    fun getBookDetailRepository(): BookDetailDataRepository {
        return mProviderImpl.mBookDetailRepository
    }

    @JvmStatic
    fun getCommentRepository(): CommentDataRepository {
        return mProviderImpl.mCommentRepository
    }

    @JvmStatic
    fun getSearchRepository(): SearchDataRepository {
        return mProviderImpl.mSearchRepository
    }

    @JvmStatic
    fun getTertiaryService(): BookDataRepository {
        return mProviderImpl.getCoreService()
    }

    @JvmStatic
    fun getPaymentDataRepository(): PaymentDataRepository {
        return mProviderImpl.mPaymentRepository
    }

    @JvmStatic
    fun getDownloadRepository(): DownloadDataRepository {
        return mProviderImpl.mDownloadRepository
    }

    // The other forms app/ uses: AppProviders.instance (Java), Kotlin property syntax, and the
    // function names comicService(), accountProvider(), rankingRepository(), getPaymentRepository().
    @JvmField
    val instance: AppProviders = this

    val accountProvider: UserDataRepository
        @JvmName("accountProviderValue") get() = getAccountProvider()

    val recordRepository: RecordDataRepository
        @JvmName("recordRepositoryValue") get() = getRecordRepository()

    val bookStoreRepository: BookStoreDataRepository
        @JvmName("bookStoreRepositoryValue") get() = getBookStoreRepository()

    val secondaryService: BookDataRepository
        @JvmName("secondaryServiceValue") get() = getSecondaryService()

    val downloadRepository: DownloadDataRepository
        @JvmName("downloadRepositoryValue") get() = getDownloadRepository()

    @JvmStatic
    fun accountProvider(): UserDataRepository = getAccountProvider()

    @JvmStatic
    fun rankingRepository(): RankingDataRepository = getRankingRepository()

    /**
     * Another alias for the shared book repository, identical to what getPrimaryService returns.
     */
    @JvmStatic
    fun comicService(): BookDataRepository = getPrimaryService()

    /**
     * Only a rename of getPaymentDataRepository, so both names yield the same lazily created
     * payment repository.
     */
    @JvmStatic
    fun getPaymentRepository(): PaymentDataRepository = getPaymentDataRepository()
}
