package com.norleren.comic.data

import a.a.d.e_2
import a.a.d.f
import a.a.j_2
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
         * Milliseconds: 2 × 60 × 60 × 1000 = 7,200,000, well within Int range. It is widened to
         * Long when added to a cache timestamp.
         */
        private const val cacheTtlMillis: Int = 2 * 60 * 60 * 1000 // 2 hours
    }

    /**
     * Serves the cached tags while they are younger than cacheTtlMillis, and otherwise refreshes
     * them from remote.
     */
    override fun getGenres(): j_2<List<Entrance>> {
        val (ts, entrances) = factory.cache.getTags()
        // The cache counts as fresh only while its save time plus 7,200,000 is still ahead of the
        // clock. A timestamp of 1,000,000 stays fresh until the clock passes 8,200,000.
        return if (ts + cacheTtlMillis > System.currentTimeMillis()) {
            // A missing cached list becomes an empty list rather than null.
            j_2.b(entrances.orEmpty()).d(BannerListMapper)
        } else {
            // Each fetched list is written back with saveTags, which starts a new freshness
            // window.
            val fetchRemote = factory.remote.c()
                .a(e_2<List<FeaturedItem>> { items -> factory.cache.saveTags(items) })
                .d()
            // The stale cached list is still supplied together with the remote fetch instead of
            // being discarded.
            j_2.b(entrances.orEmpty()).a(fetchRemote).d(BannerCacheMapper)
        }
    }

    override fun getComicDetail(id: Int): j_2<com.norleren.comic.domain.model.HomeData> {
        // Only the cached value is used here. Its timestamp is ignored, so this entry has no
        // expiry check.
        val (_, legacyCollection) = factory.cache.getAuthor()

        val freshSource = factory.remote.i(id)
            .a(e_2<HomeData> { data -> factory.cache.saveAuthor(data) })
            .d()

        return when {
            // Only id 1 may use the cached entry. Every other id always goes to remote.
            id == 1 && legacyCollection != null -> {
                // Error mapping is applied to the remote source before it is combined with the
                // cached value.
                val fromRemote = freshSource.a(factory.transformer2.mapMaybeErrors())
                j_2.b(legacyCollection).a(fromRemote).d(ComicItemMapper)
            }
            else -> {
                freshSource.d(ComicFetchMapper).a(factory.transformer2.mapMaybeErrors())
            }
        }
    }

    override fun getRecommendations(): j_2<List<Menu2>> {
        val (ts, menuCache) = factory.cache.getItems()
        return if (ts + cacheTtlMillis > System.currentTimeMillis()) {
            j_2.b(menuCache.orEmpty()).d(CategoryListMapper)
        } else {
            val fetchRemote = factory.remote.d()
                .a(e_2<List<NavItem>> { items -> factory.cache.saveItems(items) })
                .d()
            j_2.b(menuCache.orEmpty()).a(fetchRemote).d(CategoryCacheMapper)
        }
    }

    override fun getTopics(): j_2<List<BookSection>> {
        val (ts, topics) = factory.cache.getCollections()
        return if (ts + cacheTtlMillis > System.currentTimeMillis()) {
            j_2.b(topics.orEmpty()).d(TagListMapper)
        } else {
            val fetchRemote = factory.remote.e()
                .a(e_2<List<BookGroup>> { items -> factory.cache.saveCollections(items) })
                .d()
            j_2.b(topics.orEmpty()).a(fetchRemote).d(TagCacheMapper)
        }
    }

    // Mapper objects

    private object ComicItemMapper : f<HomeData, com.norleren.comic.domain.model.HomeData> {
        override fun a(data: HomeData) = HomeDataMapper.fromEntity(data)
    }

    /**
     * This is the same conversion as ComicItemMapper, used on the remote-only path.
     */
    private object ComicFetchMapper : f<HomeData, com.norleren.comic.domain.model.HomeData> {
        override fun a(data: HomeData) = HomeDataMapper.fromEntity(data)
    }

    private object BannerListMapper : f<List<FeaturedItem>, List<Entrance>> {
        override fun a(items: List<FeaturedItem>) = items.map { EntranceMapper.fromEntity(it) }
    }

    private object BannerCacheMapper : f<List<FeaturedItem>, List<Entrance>> {
        override fun a(items: List<FeaturedItem>) = items.map { EntranceMapper.fromEntity(it) }
    }

    private object CategoryListMapper : f<List<NavItem>, List<Menu2>> {
        override fun a(items: List<NavItem>) = items.map { MenuMapper.fromEntity(it) }
    }

    private object CategoryCacheMapper : f<List<NavItem>, List<Menu2>> {
        override fun a(items: List<NavItem>) = items.map { MenuMapper.fromEntity(it) }
    }

    private object TagListMapper : f<List<BookGroup>, List<BookSection>> {
        override fun a(groups: List<BookGroup>) = groups.map { BookSectionMapper.fromEntity(it) }
    }

    private object TagCacheMapper : f<List<BookGroup>, List<BookSection>> {
        override fun a(groups: List<BookGroup>) = groups.map { BookSectionMapper.fromEntity(it) }
    }
}
