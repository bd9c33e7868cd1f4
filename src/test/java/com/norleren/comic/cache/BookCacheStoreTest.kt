/*
 * Runs the cache store from CacheProvider against the Robolectric application. It covers shelf
 * books with their reading record, the auth token, the search-history list, and file-backed
 * catalogs that keep their write time. Each test writes through the store and reads back through
 * it. The last test rewrites the catalog file's leading timestamp by hand to check that reads
 * return the stored time.
 */
package com.norleren.comic.cache

import android.app.Application
import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.norleren.comic.dto.AuthToken
import com.norleren.comic.dto.Book
import com.norleren.comic.dto.Chapter
import okio.Buffer
import okio.Okio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookCacheStoreTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val cache = CacheProvider.create(context)

    /**
     * Only the id and the name vary with the argument; the other constructor values are fixed
     * filler.
     */
    private fun book(id: Int) = Book(id, "Book $id", "intro", "", "tag", 0, "2020-01-01", 10, 99, "Ch 99",
            1000, "cat", "sub", false, "cover.png", "", "", 5, 0, 0, "", "author", 3, 1)

    @Test
    fun shelfBookIsSavedAndReadBack() {
        // addToShelf is passed false here, yet the record read below is marked favorite.
        cache.addToShelf(book(7), false)
        cache.saveReadingPosition(7, 42, "Chapter 42")

        val shelf = cache.observeComics().blockingGet()
        assertEquals(listOf(7), shelf.map { it.id })
        assertEquals("Book 7", shelf[0].name)
        val record = cache.getRecord(7)!!
        assertEquals(42, record.lastReadChapterId)
        assertEquals("Chapter 42", record.lastReadChapterTitle)
        assertTrue(record.favorite)

        cache.removeFromShelf(7)
        assertTrue(cache.observeComics().blockingGet().isEmpty())
    }

    @Test
    fun tokenAndSearchHistory() {
        // The access token has three dot-separated parts. Its middle part is URL-safe, unpadded
        // Base64 of a JSON object, as a JWT carries it; the one built here holds uid 5.
        val payload = Base64.encodeToString("{\"uid\":5,\"sub\":\"5\"}".toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val token = AuthToken("e30.$payload.sig", "refresh")
        cache.saveToken(token)
        assertEquals(token, cache.getToken())
        // Saving null clears the stored token: getToken still returns an AuthToken afterwards, but
        // its access token is blank.
        cache.saveToken(null)
        assertEquals("", cache.getToken().accessToken)

        cache.addSearchKeyword("one")
        cache.addSearchKeyword("two")
        // Adding a keyword that is already in the history does not duplicate it, and "one" stays
        // ahead of "two".
        cache.addSearchKeyword("one")
        assertEquals(listOf("one", "two"), cache.observeSearchHistory().blockingFirst())
        cache.removeSearchKeyword("two")
        assertEquals(listOf("one"), cache.observeSearchHistory().blockingFirst())
    }

    @Test
    fun fileEntriesKeepTheirWriteTime() {
        val chapter = Chapter(7, 1, "One", null, null, 0, 0, 0, "", 0, 0)
        cache.saveCatalog(7, listOf(chapter))
        // getCatalog returns a pair: the write time in epoch milliseconds and the chapter list.
        val (time, list) = cache.getCatalog(7)
        assertTrue(System.currentTimeMillis() - time < TimeUnit.MINUTES.toMillis(1))
        assertEquals(listOf(chapter), list)

        // An entry written 5 hours ago comes back with that time, so the 4-hour catalog rule of
        // BookDataRepository sees it as stale; a missing entry has time 0.
        val old = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(5)
        // Book 7's catalog is the file named 7 under the catalog folder of the external cache dir.
        // It starts with an 8-byte write time followed by the JSON.
        val file = File(File(context.externalCacheDir, "catalog"), "7")
        // Reads the whole file into a buffer, drops the leading long and keeps the JSON, so it can
        // be written back behind the older time.
        val json = Buffer().apply { Okio.buffer(Okio.source(file)).use { it.readAll(this) } }
                .apply { readLong() }.readUtf8()
        Okio.buffer(Okio.sink(file)).use { it.writeLong(old).writeUtf8(json) }
        assertEquals(old, cache.getCatalog(7).first)
        assertEquals(0L, cache.getCatalog(8).first)
    }
}
