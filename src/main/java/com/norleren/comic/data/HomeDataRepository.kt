/*
 * Serves home-screen data from factory.cache with a two-hour freshness check, falling back to
 * factory.remote. For the banner, menu and section getters, a fresh cache entry is emitted alone.
 * A stale entry is emitted first, followed by a remote fetch that also rewrites the cache.
 * getComicDetail caches only id 1, and for that id it emits the cached value before the remote
 * one. Every path ends by mapping DTOs to domain models through the private Function objects at
 * the bottom.
 */
package com.norleren.comic.data

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Observable
import com.norleren.comic.dto.BookGroup
import com.norleren.comic.dto.FeaturedItem
import com.norleren.comic.data.dto.HomeData
import com.norleren.comic.dto.NavItem
import com.norleren.comic.data.mapper.BookSectionMapper
import com.norleren.comic.data.mapper.EntranceMapper
import com.norleren.comic.data.mapper.HomeDataMapper
import com.norleren.comic.data.mapper.MenuMapper
import com.norleren.comic.repository.ComicRepository
import com.norleren.comic.domain.model.BookSection
import com.norleren.comic.domain.model.Entrance
import com.norleren.comic.domain.model.Menu2
import com.norleren.comic.domain.repository.CategoryRepository

class HomeDataRepository(
    private val factory: ComicRepository
) : CategoryRepository {

    companion object {
        /**
         * 2 * 60 * 60 * 1000 = 7,200,000 ms fits in an Int, and it is widened when added to the
         * cached timestamp.
         */
        private const val cacheTtlMillis: Int = 2 * 60 * 60 * 1000 // 2 hours
    }

    /**
     * Serves the cached banners while they are younger than cacheTtlMillis, and otherwise refreshes
     * them from remote.
     */
    override fun getGenres(): Observable<List<Entrance>> {
        val (ts, entrances) = factory.cache.getBanners()
        // With a stored ts of 1,000,000, the cache counts as fresh while the current time is below
        // 8,200,000; from that moment on, the remote branch runs.
        return if (ts + cacheTtlMillis > System.currentTimeMillis()) {
            // orEmpty turns a null cached list into an empty one, so a fresh timestamp with no
            // stored list still emits one empty list.
            Observable.just(entrances.orEmpty()).map(BannerListMapper)
        } else {
            // Each fetched list is written back with saveBanners, which starts a new freshness
            // window.
            val fetchRemote = factory.remote.fetchBanners()
                .doOnSuccess(Consumer<List<FeaturedItem>> { items -> factory.cache.saveBanners(items) })
                .toObservable()
            // The old list is emitted first, even when it is empty, and then the remote result.
            // concatWith subscribes to the fetch only after the cached item completes, so a remote
            // error arrives after the cached value has been delivered.
            Observable.just(entrances.orEmpty()).concatWith(fetchRemote).map(BannerCacheMapper)
        }
    }

    override fun getComicDetail(id: Int): Observable<com.norleren.comic.domain.model.HomeData> {
        // Only the cached value is taken here; its timestamp is discarded, so boutique data is
        // replayed without any freshness check.
        val (_, legacyCollection) = factory.cache.getBoutique()

        // The cache is written only for id 1, which is also the only id whose cached value is
        // replayed below.
        val freshSource = factory.remote.fetchBoutique(id)
            .doOnSuccess(Consumer<HomeData> { data -> if (id == 1) factory.cache.saveBoutique(data) })
            .toObservable()

        return when {
            id == 1 && legacyCollection != null -> {
                // mapMaybeErrors wraps only the remote part here, before ComicItemMapper runs on
                // the combined stream; in the other branch it is applied after mapping.
                val fromRemote = freshSource.compose(factory.transformer2.mapMaybeErrors())
                Observable.just(legacyCollection).concatWith(fromRemote).map(ComicItemMapper)
            }
            else -> {
                // Covers any id other than 1, and id 1 with nothing cached; only the remote result
                // is emitted.
                freshSource.map(ComicFetchMapper).compose(factory.transformer2.mapMaybeErrors())
            }
        }
    }

    override fun getRecommendations(): Observable<List<Menu2>> {
        val (ts, menuCache) = factory.cache.getItems()
        // Same freshness rule and cached-first order as getGenres, using the items entry of the
        // cache.
        return if (ts + cacheTtlMillis > System.currentTimeMillis()) {
            Observable.just(menuCache.orEmpty()).map(CategoryListMapper)
        } else {
            val fetchRemote = factory.remote.fetchNavigation()
                .doOnSuccess(Consumer<List<NavItem>> { items -> factory.cache.saveItems(items) })
                .toObservable()
            Observable.just(menuCache.orEmpty()).concatWith(fetchRemote).map(CategoryCacheMapper)
        }
    }

    override fun getTopics(): Observable<List<BookSection>> {
        val (ts, topics) = factory.cache.getCollections()
        // Same freshness rule and cached-first order as getGenres, using the collections entry of
        // the cache.
        return if (ts + cacheTtlMillis > System.currentTimeMillis()) {
            Observable.just(topics.orEmpty()).map(TagListMapper)
        } else {
            val fetchRemote = factory.remote.fetchRecommends()
                .doOnSuccess(Consumer<List<BookGroup>> { items -> factory.cache.saveCollections(items) })
                .toObservable()
            Observable.just(topics.orEmpty()).concatWith(fetchRemote).map(TagCacheMapper)
        }
    }

    // Mapper objects

    private object ComicItemMapper : Function<HomeData, com.norleren.comic.domain.model.HomeData> {
        override fun apply(data: HomeData) = HomeDataMapper.fromEntity(data)
    }

    /**
     * Performs the same mapping as ComicItemMapper; it serves the remote-only path, while
     * ComicItemMapper serves the cached-plus-remote path.
     */
    private object ComicFetchMapper : Function<HomeData, com.norleren.comic.domain.model.HomeData> {
        override fun apply(data: HomeData) = HomeDataMapper.fromEntity(data)
    }

    private object BannerListMapper : Function<List<FeaturedItem>, List<Entrance>> {
        override fun apply(items: List<FeaturedItem>) = items.map { EntranceMapper.fromEntity(it) }
    }

    /**
     * Performs the same mapping as BannerListMapper and serves the stale path, where both cached
     * and fetched lists pass through it.
     */
    private object BannerCacheMapper : Function<List<FeaturedItem>, List<Entrance>> {
        override fun apply(items: List<FeaturedItem>) = items.map { EntranceMapper.fromEntity(it) }
    }

    private object CategoryListMapper : Function<List<NavItem>, List<Menu2>> {
        override fun apply(items: List<NavItem>) = items.map { MenuMapper.fromEntity(it) }
    }

    /**
     * Performs the same mapping as CategoryListMapper and serves the stale path of
     * getRecommendations.
     */
    private object CategoryCacheMapper : Function<List<NavItem>, List<Menu2>> {
        override fun apply(items: List<NavItem>) = items.map { MenuMapper.fromEntity(it) }
    }

    private object TagListMapper : Function<List<BookGroup>, List<BookSection>> {
        override fun apply(groups: List<BookGroup>) = groups.map { BookSectionMapper.fromEntity(it) }
    }

    /**
     * Performs the same mapping as TagListMapper and serves the stale path of getTopics.
     */
    private object TagCacheMapper : Function<List<BookGroup>, List<BookSection>> {
        override fun apply(groups: List<BookGroup>) = groups.map { BookSectionMapper.fromEntity(it) }
    }
}
