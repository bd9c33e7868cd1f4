/*
 * Stores the app's local data in two places: a SQLite database, reached through briteDatabase, and
 * a file cache whose entries pair a write time in milliseconds with JSON text. Book rows carry the
 * shelf flags and the reading state. Book data is written with those columns removed, so it never
 * overwrites them. Download changes follow a fixed order: a chapter row in download is changed
 * first, then refreshDownloadBook recounts that book's download_book summary. The observe methods
 * are live queries that name the tables they depend on, and writes made through db notify them so
 * they emit again.
 */
package com.norleren.comic.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.norleren.comic.cache.converter.BannerConverter
import com.norleren.comic.cache.converter.BookConverter
import com.norleren.comic.cache.converter.BookshelfConverter
import com.norleren.comic.cache.converter.BoutiqueConverter
import com.norleren.comic.cache.converter.ChapterConverter
import com.norleren.comic.cache.converter.DownloadChapterConverter
import com.norleren.comic.cache.converter.NavigationConverter
import com.norleren.comic.cache.converter.StoreRecommendConverter
import com.norleren.comic.cache.converter.TokenConverter
import com.norleren.comic.cache.converter.UserConverter
import com.norleren.comic.cache.database.BookStoreTable
import com.norleren.comic.cache.database.DownloadTable
import com.norleren.comic.cache.database.UserTable
import com.norleren.comic.cache.file.FileCache
import com.norleren.comic.cache.file.FileCacheProperty
import com.norleren.comic.cache.model.CacheBanner
import com.norleren.comic.cache.model.CacheBook
import com.norleren.comic.cache.model.CacheBoutique
import com.norleren.comic.cache.model.CacheChapter
import com.norleren.comic.cache.model.CacheNavigation
import com.norleren.comic.cache.model.CacheStoreRecommend
import com.norleren.comic.cache.model.CacheUser
import com.norleren.comic.datasource.ComicCache
import com.norleren.comic.dto.AuthToken
import com.norleren.comic.dto.Balance
import com.norleren.comic.dto.BannerDto
import com.norleren.comic.dto.Book
import com.norleren.comic.dto.BookGroup
import com.norleren.comic.dto.Chapter
import com.norleren.comic.dto.FeaturedItem
import com.norleren.comic.dto.HomeData
import com.norleren.comic.dto.NavItem
import com.norleren.comic.dto.ReadProgress
import com.norleren.comic.dto.ReadRecord
import com.norleren.comic.dto.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The local store of the app: shelf, history, user, token, search history and downloads live in
 * the database; the home page blocks, chapter catalogs and chapter contents live in the file cache
 * (each file holds the time it was written, so callers can judge its age).
 *
 * Download rows (table download) have status 0 waiting, 1 downloading, 2 paused, 3 completed;
 * download_book sums them per book.
 */
class BookCacheStore(private val database: CacheDatabase) : ComicCache {

    /**
     * A getter, not a stored value, so every query, write and live query reads
     * database.briteDatabase at the time of the call.
     */
    private val db get() = database.briteDatabase

    // Home page blocks (file cache, folder "value").
    private var bannerEntry by FileCacheProperty<List<CacheBanner>>(KEY_BANNERS, "")
    private var boutiqueEntry by FileCacheProperty<CacheBoutique>(KEY_BOUTIQUE, "")
    private var navigationEntry by FileCacheProperty<List<CacheNavigation>>(KEY_NAVIGATION, "")
    private var recommendEntry by FileCacheProperty<List<CacheStoreRecommend>>(KEY_RECOMMENDS, "")

    /**
     * The list adapters are built through adapter(), because Moshi needs a parameterized List<X>
     * type to handle a generic list; the two single-object adapters take the plain class.
     */
    private val bannerAdapter: JsonAdapter<List<CacheBanner>> = adapter(listOf(CacheBanner::class.java))
    private val boutiqueAdapter: JsonAdapter<CacheBoutique> = database.moshi.adapter(CacheBoutique::class.java)
    private val navigationAdapter: JsonAdapter<List<CacheNavigation>> = adapter(listOf(CacheNavigation::class.java))
    private val recommendAdapter: JsonAdapter<List<CacheStoreRecommend>> = adapter(listOf(CacheStoreRecommend::class.java))
    private val chapterAdapter: JsonAdapter<CacheChapter> = database.moshi.adapter(CacheChapter::class.java)
    private val chapterListAdapter: JsonAdapter<List<CacheChapter>> = adapter(listOf(CacheChapter::class.java))

    /**
     * Wraps the given element types into one parameterized type, so
     * listOf(CacheBanner::class.java) yields List<CacheBanner>. The caller's declared T must match
     * that type, because the cast is unchecked.
     */
    private fun <T> adapter(element: List<Type>): JsonAdapter<T> =
        database.moshi.adapter(Types.newParameterizedType(List::class.java, *element.toTypedArray()))

    // ---------------------------------------------------------------- helpers

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /**
     * A blank string, which is the default of an entry that was never written, returns null. Any
     * exception thrown while parsing also returns null. Callers therefore fall back to an empty
     * result with time 0 and do not fail on a corrupt file.
     */
    private fun <T> parse(adapter: JsonAdapter<T>, json: String): T? =
        if (json.isBlank()) null else try {
            adapter.fromJson(json)
        } catch (e: Exception) {
            null
        }

    /** Reads a file entry: its write time and value, or null when it is missing or unreadable. */
    private fun <T> readFile(adapter: JsonAdapter<T>, key: String, position: String): Pair<Long, T>? {
        // readEntry gives null for a missing entry, and the result destructures into write time
        // and JSON text. A file that exists but does not parse is treated the same as a missing
        // one.
        val (time, json) = FileCache.readEntry(key, position) ?: return null
        return parse(adapter, json)?.let { Pair(time, it) }
    }

    /**
     * A local delegated property reuses FileCacheProperty's write path for any key and folder. The
     * assignment stamps the current time, which readFile later returns as the entry's age.
     */
    private fun writeFile(key: String, position: String, json: String) {
        var entry by FileCacheProperty<String>(key, "", position)
        entry = Pair(System.currentTimeMillis(), json)
    }

    /**
     * Book 42 gives "chapter/42". Each chapter's file inside that folder is named by its chapter
     * id, and savePageFile, isPageDownloaded and cancelDownloads all depend on that layout.
     */
    private fun chapterFolder(bookId: Int) = "$FOLDER_CHAPTER/$bookId"

    /**
     * Binds args to the ? placeholders in order and maps each row. The use block closes the cursor
     * even when the mapper throws or the return leaves the block early. No rows give an empty
     * list.
     */
    private fun <T> queryList(sql: String, vararg args: Any, mapper: (Cursor) -> T): List<T> {
        val cursor = db.query(sql, *args)
        cursor.use {
            val result = ArrayList<T>()
            while (it.moveToNext()) {
                result.add(mapper(it))
            }
            return result
        }
    }

    /**
     * Joins a book row with its download summary. This costs one extra query for each row mapped.
     */
    private fun toRecord(cursor: Cursor): ReadRecord {
        val book = BookStoreTable.fromCursor(cursor)
        return BookshelfConverter.toEntity(book).also { it.progress = downloadProgress(book.id) }
    }

    /** The download state of a book; a book that is not downloaded gets zero counts. */
    private fun downloadProgress(bookId: Int): ReadProgress =
        queryList("SELECT * FROM $TABLE_DOWNLOAD_BOOK WHERE book_id=?", bookId) {
            // Columns are looked up by name. Only the first matching row is used, and a book with
            // no summary row gets a progress of (bookId, 0, 0, 0).
            ReadProgress(
                bookId = bookId,
                status = it.getInt(it.getColumnIndex("status")),
                progress = it.getInt(it.getColumnIndex("progress")),
                total = it.getInt(it.getColumnIndex("total"))
            )
        }.firstOrNull() ?: ReadProgress(bookId, 0, 0, 0)

    /**
     * The arguments are positional and must stay in the order of CacheUser's constructor. Null
     * text columns become "", and sign_in and mobile_verify are true only when they store 1.
     */
    private fun userFromCursor(c: Cursor): CacheUser = CacheUser(
        c.getInt(c.getColumnIndex("id")),
        c.getString(c.getColumnIndex("nick")) ?: "",
        c.getString(c.getColumnIndex("mobile")) ?: "",
        c.getString(c.getColumnIndex("avatar")) ?: "",
        c.getInt(c.getColumnIndex("level")),
        c.getInt(c.getColumnIndex("coin")),
        c.getInt(c.getColumnIndex("premium")),
        c.getInt(c.getColumnIndex("vip_level")),
        c.getString(c.getColumnIndex("vip_expired_time")) ?: "",
        c.getInt(c.getColumnIndex("ticket")),
        c.getInt(c.getColumnIndex("point")),
        c.getInt(c.getColumnIndex("sign_in")) == 1,
        c.getString(c.getColumnIndex("sign_time")) ?: "",
        c.getInt(c.getColumnIndex("mobile_verify")) == 1,
        c.getString(c.getColumnIndex("lastLoginTime")) ?: ""
    )

    /** Updates the row with the same id, or inserts it when there is none. */
    private fun upsert(table: String, values: ContentValues) {
        // Update comes first and insert only when no row matched. A plain CONFLICT_REPLACE insert
        // would delete the existing row and recreate it, which drops columns that are absent from
        // values, such as the shelf flags and reading state.
        val id = values.getAsInteger("id").toString()
        val transaction = db.newTransaction()
        try {
            // update returns the number of affected rows, so 0 means there is no row with this id
            // yet.
            if (db.update(table, SQLiteDatabase.CONFLICT_NONE, values, "id=?", id) == 0) {
                db.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
            }
            // markSuccessful must come before end to commit. If update or insert throws, end runs
            // without it and the transaction rolls back.
            transaction.markSuccessful()
        } finally {
            transaction.end()
        }
    }

    /** Writes the book's own fields; shelf flags and reading state keep their stored values. */
    private fun saveBookFields(comic: Book, extra: ContentValues.() -> Unit = {}) {
        // The converted cache book gets authorName, authorId and status copied from the Book
        // itself before it becomes ContentValues.
        val values = BookStoreTable.toContentValues(BookConverter.toCache(comic).copy(authorName = comic.authorName,
                authorId = comic.authorId, status = comic.bookStatus))
        // With these keys removed, the update leaves those columns as stored. A newly inserted row
        // receives them only if extra puts them back.
        values.remove("favorite")
        values.remove("subscribe")
        values.remove("deleted")
        values.remove("dirty")
        // extra runs after the removals, so the favorite, deleted and dirty values that addToShelf
        // puts survive into the write.
        values.extra()
        upsert(BookStoreTable.tableName, values)
    }

    /** Makes sure a row exists for the book so that reading state can be written to it. */
    private fun ensureBookRow(bookId: Int) {
        // CONFLICT_IGNORE leaves an existing row untouched. A missing book gets a placeholder row
        // with empty text and both flags 0, which a later saveComic fills in.
        db.insert(BookStoreTable.tableName, SQLiteDatabase.CONFLICT_IGNORE, ContentValues().apply {
            put("id", bookId)
            put("name", "")
            put("updateTime", "")
            put("authorName", "")
            put("cover", "")
            put("favorite", 0)
            put("subscribe", 0)
        })
    }

    private fun updateBook(bookId: Int, values: ContentValues) {
        // Update only: when no row has this id, nothing is written. That is why
        // saveReadingPosition and setAutoSubscribe call ensureBookRow first.
        db.update(BookStoreTable.tableName, SQLiteDatabase.CONFLICT_NONE, values, "id=?", bookId.toString())
    }

    private fun executeDownload(sql: String, vararg args: Any) {
        // executeAndTrigger runs raw SQL and notifies live queries on the download table, such as
        // observeDownloadRows. A plain execute would leave them stale.
        db.executeAndTrigger(TABLE_DOWNLOAD, sql, *args)
    }

    /** Recounts the download_book row of a book from its chapter rows. */
    private fun refreshDownloadBook(bookId: Int) {
        // Statuses [3,3,2,0] give completed 2. Not all of them are done and none is 1, but one is
        // 0, so the book becomes waiting with progress 2 and total 4. The checks run in priority
        // order: all completed, then downloading, then waiting, then paused. No chapter rows
        // deletes the summary, so the book drops out of getDownloadedIds and
        // observeDownloadedBooks.
        val statuses = queryList("SELECT status FROM $TABLE_DOWNLOAD WHERE book_id=?", bookId) { it.getInt(0) }
        if (statuses.isEmpty()) {
            db.delete(TABLE_DOWNLOAD_BOOK, "book_id=?", bookId.toString())
            return
        }
        val completed = statuses.count { it == STATUS_COMPLETED }
        val status = when {
            completed == statuses.size -> STATUS_COMPLETED
            statuses.contains(STATUS_DOWNLOADING) -> STATUS_DOWNLOADING
            statuses.contains(STATUS_WAITING) -> STATUS_WAITING
            else -> STATUS_PAUSED
        }
        // The replace rewrites the whole summary row, and writing through db notifies queries on
        // download_book.
        db.insert(TABLE_DOWNLOAD_BOOK, SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("book_id", bookId)
            put("status", status)
            put("progress", completed)
            put("total", statuses.size)
        })
    }

    /**
     * The status<>completed condition means a finished chapter is never moved back to downloading
     * or paused. The summary is recounted either way.
     */
    private fun setDownloadStatus(bookId: Int, chapterId: Int, status: Int) {
        executeDownload("UPDATE $TABLE_DOWNLOAD SET status=? WHERE book_id=? AND chapter_id=? AND status<>?",
                status, bookId, chapterId, STATUS_COMPLETED)
        refreshDownloadBook(bookId)
    }

    /**
     * Clears the chapter rows, the summary, the book's chapter-content entry and the book's folder
     * under comicDir. The catalog file is kept.
     */
    private fun deleteBookDownloads(bookId: Int) {
        db.delete(TABLE_DOWNLOAD, "book_id=?", bookId.toString())
        db.delete(TABLE_DOWNLOAD_BOOK, "book_id=?", bookId.toString())
        FileCacheProperty.deleteEntry(bookId.toString(), FOLDER_CHAPTER)
        File(database.comicDir, bookId.toString()).deleteRecursively()
    }

    // ---------------------------------------------------------------- books: shelf and history

    override fun saveComic(comic: Book) {
        // Saves only the book's own data; shelf flags and reading state keep their stored values.
        saveBookFields(comic)
    }

    /** Puts the book on the shelf; dirty says whether the server still has to learn of it. */
    override fun addToShelf(comic: Book, dirty: Boolean) {
        // These puts come after saveBookFields strips the flags, so here they are written on both
        // update and insert.
        saveBookFields(comic) {
            put("favorite", 1)
            put("deleted", 0)
            put("dirty", if (dirty) 1 else 0)
        }
    }

    /** Takes a book off the shelf; the row stays (deleted=1, dirty) until the shelf is synced. */
    override fun removeFromShelf(bookId: Int) {
        // A book with no row is left unrecorded, because updateBook never inserts.
        updateBook(bookId, ContentValues().apply {
            put("deleted", 1)
            put("dirty", 1)
        })
    }

    override fun setComicFavorite(comicId: Int, favorite: Boolean) {
        // dirty=1 marks the change as not yet sent. deleted=0 undoes an earlier removeFromShelf on
        // the same row.
        updateBook(comicId, ContentValues().apply {
            put("favorite", if (favorite) 1 else 0)
            put("deleted", 0)
            put("dirty", 1)
        })
    }

    /** Saves the reading position: last chapter read, its title and the time. */
    override fun saveReadingPosition(bookId: Int, chapterId: Int, chapterTitle: String) {
        ensureBookRow(bookId)
        updateBook(bookId, ContentValues().apply {
            put("lastReadChapter", chapterId)
            put("lastReadTitle", chapterTitle)
            // The time is fixed-width and zero-padded, for example 2-digit months and hours, so
            // text order equals time order for the queries that sort by lastReadTime DESC.
            put("lastReadTime", now())
        })
    }

    /** Removes a book from the reading history (its shelf state stays). */
    override fun removeFromHistory(comicId: Int) {
        // lastReadTime and the shelf columns are left unchanged.
        updateBook(comicId, ContentValues().apply {
            put("lastReadTitle", "")
            put("lastReadChapter", 0)
            put("lastReadPosition", 0)
        })
    }

    /** Empties the shelf before a fresh copy from the server is saved. */
    override fun clearShelf() {
        // Only rows with favorite=1 are reset. Reading state, auto_subscribe and book data stay,
        // so history survives a shelf refresh.
        db.update(BookStoreTable.tableName, SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
            put("favorite", 0)
            put("deleted", 0)
            put("dirty", 0)
        }, "favorite=?", "1")
    }

    /**
     * Null when no row has this id.
     */
    override fun getRecord(bookId: Int): ReadRecord? =
        queryList(BookStoreTable.byIdQuery, bookId) { toRecord(it) }.firstOrNull()

    /**
     * Rows marked deleted are left out even if favorite is still 1; getDeletedIds returns those
     * rows whatever their favorite flag.
     */
    override fun getFavoriteIds(): IntArray =
        queryList("SELECT id FROM ${BookStoreTable.tableName} WHERE deleted=? AND favorite=?", 0, 1) { it.getInt(0) }
                .toIntArray()

    override fun getDeletedIds(): IntArray =
        queryList("SELECT id FROM ${BookStoreTable.tableName} WHERE deleted=?", 1) { it.getInt(0) }
                .toIntArray()

    /**
     * firstOrError turns the live query into a single snapshot of the shelf taken at subscription.
     */
    override fun observeComics(): Single<List<Book>> =
        db.createQuery(BookStoreTable.tableName, BookStoreTable.favoriteQuery)
                .mapToList { BookConverter.toEntity(BookStoreTable.fromCursor(it)) }
                .firstOrError()

    /** The reading history, latest first. */
    override fun observeHistory(): Observable<List<ReadRecord>> =
        db.createQuery(listOf(BookStoreTable.tableName, TABLE_DOWNLOAD_BOOK), BookStoreTable.lastReadQuery)
                .mapToList { toRecord(it) }

    /** The shelf: favourite rows not taken off it (deleted=0), latest read first. */
    override fun observeShelf(): Observable<List<ReadRecord>> =
        db.createQuery(listOf(BookStoreTable.tableName, TABLE_DOWNLOAD_BOOK), BookStoreTable.favoriteQuery)
                .mapToList { toRecord(it) }

    /**
     * Returns every book row, including placeholders made by ensureBookRow. It re-emits on changes
     * to either the book table or download_book.
     */
    override fun observeAllRecords(): Observable<List<ReadRecord>> =
        db.createQuery(listOf(BookStoreTable.tableName, TABLE_DOWNLOAD_BOOK),
                "SELECT * FROM ${BookStoreTable.tableName} ORDER BY lastReadTime DESC")
                .mapToList { toRecord(it) }

    /**
     * mapToOne emits nothing while the query has no row, so subscribers simply wait until a record
     * exists.
     */
    override fun observeLatestRecord(): Observable<ReadRecord> =
        db.createQuery(listOf(BookStoreTable.tableName, TABLE_DOWNLOAD_BOOK), BookStoreTable.lastReadLatestQuery)
                .mapToOne { toRecord(it) }

    /**
     * The same applies here: an unknown comicId produces no emission rather than an error.
     */
    override fun observeRecord(comicId: Int): Observable<ReadRecord> =
        db.createQuery(listOf(BookStoreTable.tableName, TABLE_DOWNLOAD_BOOK), BookStoreTable.byIdQuery, comicId)
                .mapToOne { toRecord(it) }

    // ---------------------------------------------------------------- token and user

    override fun saveToken(login: AuthToken?) {
        // Delete-then-insert inside one transaction keeps at most one token row, and live queries
        // see a single change. A null login just clears the row. The row id is the user id, which
        // observeUser uses to pick its user.
        val transaction = db.newTransaction()
        try {
            db.delete(TABLE_TOKEN, null)
            if (login != null) {
                val token = TokenConverter.toCache(login)
                db.insert(TABLE_TOKEN, SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                    put("id", token.uid)
                    put("token", token.accessToken)
                    put("refreshToken", token.refreshToken)
                })
            }
            transaction.markSuccessful()
        } finally {
            transaction.end()
        }
    }

    /**
     * Both fields are "" when no token is stored, never null.
     */
    override fun getToken(): AuthToken =
        queryList("SELECT * FROM $TABLE_TOKEN ORDER BY id DESC LIMIT 1") {
            AuthToken(
                accessToken = it.getString(it.getColumnIndex("token")) ?: "",
                refreshToken = it.getString(it.getColumnIndex("refreshToken")) ?: ""
            )
        }.firstOrNull() ?: AuthToken("", "")

    /**
     * Going through upsert means an existing user row is updated in place, so columns that are not
     * in the values keep their stored contents.
     */
    override fun saveUser(user: User) {
        upsert(TABLE_USER, UserTable.toContentValues(UserConverter.toCache(user)))
    }

    /** The user of the saved login; emits again whenever the user or the login changes. */
    override fun observeUser(): Observable<User> =
        db.createQuery(listOf(TABLE_USER, TABLE_TOKEN),
                "SELECT * FROM $TABLE_USER WHERE id=(SELECT id FROM $TABLE_TOKEN ORDER BY id DESC LIMIT 1)")
                .mapToOne { UserConverter.toEntity(userFromCursor(it)) }

    /**
     * Only coin and premium change, and nothing happens when the user has no row.
     */
    override fun saveBalance(userId: Int, balance: Balance) {
        updateBalance(userId, balance)
    }

    /**
     * The balance update only changes an existing user row; it never inserts one.
     */
    override fun updateBalance(userId: Int, balance: Balance) {
        db.update(TABLE_USER, SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
            put("coin", balance.coin)
            put("premium", balance.premium)
        }, "id=?", userId.toString())
    }

    /** Marks the user's profile as completed. */
    override fun markProfileComplete(userId: Int) {
        // Sets only complete_info on the given user; there is no effect without a row.
        db.update(TABLE_USER, SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
            put("complete_info", 1)
        }, "id=?", userId.toString())
    }

    // ---------------------------------------------------------------- search history

    /** Adds a keyword to the search history (a repeated keyword moves to the top). */
    override fun addSearchKeyword(name: String) {
        // Each call stores one keyword row with CONFLICT_REPLACE.
        db.insert(TABLE_SEARCH, SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply { put("keyword", name) })
    }

    override fun removeSearchKeyword(name: String) {
        db.delete(TABLE_SEARCH, "keyword=?", name)
    }

    override fun clearSearchHistory() {
        db.delete(TABLE_SEARCH, null)
    }

    /**
     * Newest first by _id. The live query re-emits after every add, remove or clear.
     */
    override fun observeSearchHistory(): Observable<List<String>> =
        db.createQuery(TABLE_SEARCH, "SELECT keyword FROM $TABLE_SEARCH ORDER BY _id DESC")
                .mapToList { it.getString(0) }

    // ---------------------------------------------------------------- home page blocks (files)

    override fun saveBanners(banners: List<FeaturedItem>?) {
        // A null list is stored as an empty JSON array with a real timestamp. A saved-but-empty
        // list thus returns time > 0, while a list that was never saved returns time 0.
        bannerEntry = Pair(System.currentTimeMillis(),
                bannerAdapter.toJson(banners.orEmpty().map { BannerConverter.toCache(it) }))
    }

    override fun getBanners(): Pair<Long, List<FeaturedItem>> {
        // An entry that was never written destructures to a blank string, which parse turns into
        // the (0, empty) fallback.
        val (time, json) = bannerEntry
        val list = parse(bannerAdapter, json) ?: return Pair(0L, emptyList())
        return Pair(time, list.map { BannerConverter.toEntity(it) })
    }

    override fun saveBoutique(boutique: HomeData) {
        boutiqueEntry = Pair(System.currentTimeMillis(), boutiqueAdapter.toJson(BoutiqueConverter.toCache(boutique)))
    }

    override fun getBoutique(): Pair<Long, HomeData> {
        val (time, json) = boutiqueEntry
        // The fallback has empty advertising and recommendation lists with time 0.
        val data = parse(boutiqueAdapter, json) ?: return Pair(0L, HomeData(emptyList(), emptyList()))
        return Pair(time, BoutiqueConverter.toEntity(data))
    }

    override fun saveItems(items: List<NavItem>?) {
        navigationEntry = Pair(System.currentTimeMillis(),
                navigationAdapter.toJson(items.orEmpty().map { NavigationConverter.toCache(it) }))
    }

    override fun getItems(): Pair<Long, List<NavItem>> {
        val (time, json) = navigationEntry
        val list = parse(navigationAdapter, json) ?: return Pair(0L, emptyList())
        return Pair(time, list.map { NavigationConverter.toEntity(it) })
    }

    override fun saveCollections(collections: List<BookGroup>?) {
        recommendEntry = Pair(System.currentTimeMillis(),
                recommendAdapter.toJson(collections.orEmpty().map { StoreRecommendConverter.toCache(it) }))
    }

    override fun getCollections(): Pair<Long, List<BookGroup>> {
        val (time, json) = recommendEntry
        val list = parse(recommendAdapter, json) ?: return Pair(0L, emptyList())
        return Pair(time, list.map { StoreRecommendConverter.toEntity(it) })
    }

    // ---------------------------------------------------------------- chapter catalogs (files)

    override fun saveCatalog(bookId: Int, chapters: List<Chapter>?) {
        // One file per book, named by the book id, in the catalog folder.
        writeFile(bookId.toString(), FOLDER_CATALOG,
                chapterListAdapter.toJson(chapters.orEmpty().map { ChapterConverter.toCache(it) }))
    }

    override fun getCatalog(bookId: Int): Pair<Long, List<Chapter>> {
        // A missing or unparsable catalog returns time 0 and an empty list, the same as one that
        // was never saved.
        val (time, list) = readFile(chapterListAdapter, bookId.toString(), FOLDER_CATALOG)
                ?: return Pair(0L, emptyList())
        return Pair(time, list.map { ChapterConverter.toEntity(it) })
    }

    override fun deleteCatalog(comicId: Int) {
        // Only the catalog file is removed; downloaded chapter contents and download rows stay.
        FileCacheProperty.deleteEntry(comicId.toString(), FOLDER_CATALOG)
    }

    /**
     * seq_no is the chapter's code when it was known at queue time, and otherwise the chapter id.
     */
    override fun getDownloadChapterIds(comicId: Int): List<Int> =
        queryList("SELECT chapter_id FROM $TABLE_DOWNLOAD WHERE book_id=? ORDER BY seq_no", comicId) { it.getInt(0) }

    // ---------------------------------------------------------------- chapter contents (files)

    /** Saves a chapter read online; its file time tells the reader when it was fetched. */
    override fun savePageFile(comicId: Int, page: Chapter) {
        // Online reads and downloads share this file, named by chapter id under the book's folder,
        // so a chapter read online is also found by getPageCached.
        writeFile(page.chapterId.toString(), chapterFolder(comicId), chapterAdapter.toJson(ChapterConverter.toCache(page)))
    }

    override fun getPageFile(bookId: Int, chapterId: Int): Pair<Long, Chapter?> {
        val (time, chapter) = readFile(chapterAdapter, chapterId.toString(), chapterFolder(bookId))
                ?: return Pair(0L, null)
        return Pair(time, ChapterConverter.toEntity(chapter))
    }

    override fun getPageCached(bookId: Int, chapterId: Int): Chapter? =
        getPageFile(bookId, chapterId).second

    /**
     * Checks only that the chapter's file exists, so a chapter saved after reading online also
     * counts.
     */
    override fun isPageDownloaded(bookId: Int, chapterId: Int): Boolean =
        File(FileCache.resolveFile(chapterFolder(bookId)), chapterId.toString()).exists()

    /** Saves the downloaded chapters' contents and records their page count and size. */
    override fun updatePages(comicId: Int, pages: List<Chapter>?) {
        // The content file is written first. The row update only touches an existing download row
        // and changes nothing when the chapter was never queued.
        pages.orEmpty().forEach { chapter ->
            savePageFile(comicId, chapter)
            executeDownload("UPDATE $TABLE_DOWNLOAD SET seq_no=?, total=?, total_size=? WHERE book_id=? AND chapter_id=?",
                    chapter.code, chapter.content?.size ?: 0, chapter.size, comicId, chapter.chapterId)
        }
    }

    // ---------------------------------------------------------------- downloads

    /**
     * A new download row. The chapter's contents saved by updatePages give its number in the book
     * (code) and its page count (total); without them the chapter id stands in for the number.
     */
    private fun downloadRow(comicId: Int, chapterId: Int, status: Int) = ContentValues().apply {
        // No cached file for chapter 57 gives seq_no 57, with total and total_size both 0.
        val chapter = getPageCached(comicId, chapterId)
        put("book_id", comicId)
        put("chapter_id", chapterId)
        put("seq_no", chapter?.code ?: chapterId)
        put("total", chapter?.content?.size ?: 0)
        put("total_size", chapter?.size ?: 0)
        put("status", status)
    }

    /** Queues a chapter: done (3) when it is already available, otherwise waiting (0). */
    override fun queueDownload(comicId: Int, chapterId: Int, completed: Boolean) {
        // Insert-ignore followed by the update means a new row is created with this status and an
        // existing row is switched to it. In both cases the summary is recounted.
        val status = if (completed) STATUS_COMPLETED else STATUS_WAITING
        db.insert(TABLE_DOWNLOAD, SQLiteDatabase.CONFLICT_IGNORE, downloadRow(comicId, chapterId, status))
        executeDownload("UPDATE $TABLE_DOWNLOAD SET status=? WHERE book_id=? AND chapter_id=?", status, comicId, chapterId)
        refreshDownloadBook(comicId)
    }

    /** Records a download task with its address and local file. */
    override fun saveDownloadTask(comicId: Int, chapterId: Int, url: String?, path: String) {
        // An existing row is kept, and each call adds 1 to its progress while overwriting the
        // address, path and time.
        db.insert(TABLE_DOWNLOAD, SQLiteDatabase.CONFLICT_IGNORE, downloadRow(comicId, chapterId, STATUS_WAITING))
        executeDownload("UPDATE $TABLE_DOWNLOAD SET download_url=?, local_path=?, download_time=?, progress=progress+1 WHERE book_id=? AND chapter_id=?",
                url ?: "", path, System.currentTimeMillis(), comicId, chapterId)
        refreshDownloadBook(comicId)
    }

    /**
     * True when a row exists for this book and chapter; url is not part of the query.
     */
    override fun checkChapterExists(comicId: Int, chapterId: Int, url: String): Boolean =
        queryList("SELECT chapter_id FROM $TABLE_DOWNLOAD WHERE book_id=? AND chapter_id=?", comicId, chapterId) { 1 }
                .isNotEmpty()

    /** A download starts: the chapter is marked downloading. */
    override fun startDownload(bookId: Int, chapterId: Int) {
        // A completed chapter is left as it is.
        setDownloadStatus(bookId, chapterId, STATUS_DOWNLOADING)
    }

    /** Pauses the download of a chapter. */
    override fun pauseDownload(bookId: Int, chapterId: Int) {
        // A completed chapter is left as it is.
        setDownloadStatus(bookId, chapterId, STATUS_PAUSED)
    }

    /** Resumes the paused downloads of a book. */
    override fun resumeDownloads(bookId: Int) {
        // Only paused chapters go back to waiting; downloading and completed rows are untouched.
        executeDownload("UPDATE $TABLE_DOWNLOAD SET status=? WHERE book_id=? AND status=?",
                STATUS_WAITING, bookId, STATUS_PAUSED)
        refreshDownloadBook(bookId)
    }

    /** Cancels the downloads of some chapters of a book and deletes their files. */
    override fun cancelDownloads(comicId: Int, chapterIds: IntArray): Completable = Completable.fromAction {
        // Runs only when the Completable is subscribed. Each chapter loses its row, its content
        // entry and its folder comicDir/book/chapter, and the summary is recounted once at the
        // end.
        chapterIds.forEach {
            db.delete(TABLE_DOWNLOAD, "book_id=? AND chapter_id=?", comicId.toString(), it.toString())
            FileCacheProperty.deleteEntry(it.toString(), chapterFolder(comicId))
            File(database.comicDir, "$comicId/$it").deleteRecursively()
        }
        refreshDownloadBook(comicId)
    }

    override fun deleteChapter(chapterId: Int) {
        // The affected books are collected before the delete, because afterwards their rows are
        // gone and they could not be recounted.
        val books = queryList("SELECT DISTINCT book_id FROM $TABLE_DOWNLOAD WHERE chapter_id=?", chapterId) { it.getInt(0) }
        db.delete(TABLE_DOWNLOAD, "chapter_id=?", chapterId.toString())
        books.forEach { refreshDownloadBook(it) }
    }

    override fun deleteDownloads(ids: IntArray): Completable = Completable.fromAction {
        // Also deferred until subscription; each id goes through the full per-book cleanup.
        ids.forEach { deleteBookDownloads(it) }
    }

    override fun clearDownloads() {
        // Books are found through their summary rows. The final delete also removes chapter rows
        // whose book had no summary.
        getDownloadedIds().forEach { deleteBookDownloads(it) }
        db.delete(TABLE_DOWNLOAD, null)
    }

    /**
     * Books that have at least one chapter row, as kept by refreshDownloadBook.
     */
    override fun getDownloadedIds(): IntArray =
        queryList("SELECT book_id FROM $TABLE_DOWNLOAD_BOOK") { it.getInt(0) }.toIntArray()

    /** The downloaded books with their download state. */
    override fun observeDownloadedBooks(): Observable<List<ReadRecord>> =
        db.createQuery(listOf(BookStoreTable.tableName, TABLE_DOWNLOAD_BOOK),
                "SELECT ${BookStoreTable.tableName}.* FROM $TABLE_DOWNLOAD_BOOK INNER JOIN ${BookStoreTable.tableName} " +
                        "ON ${BookStoreTable.tableName}.id=$TABLE_DOWNLOAD_BOOK.book_id ORDER BY lastReadTime DESC")
                .mapToList { toRecord(it) }

    /** The download rows of a book, in chapter order. */
    override fun observeDownloadRows(bookId: Int): Observable<List<BannerDto>> =
        db.createQuery(TABLE_DOWNLOAD, "SELECT * FROM $TABLE_DOWNLOAD WHERE book_id=? ORDER BY seq_no", bookId)
                .mapToList { DownloadChapterConverter.toEntity(DownloadTable.fromCursor(it)) }

    /** Only the auto_subscribe column changes: the shelf flags stay as they are. */
    override fun setAutoSubscribe(comicId: Int, enabled: Boolean) {
        // Placeholder row first, because updateBook alone would do nothing for a book that has no
        // row yet.
        ensureBookRow(comicId)
        updateBook(comicId, ContentValues().apply { put("auto_subscribe", if (enabled) 1 else 0) })
    }

    /**
     * The id column is read by name.
     */
    override fun getAutoSubscribeIds(): IntArray =
        queryList(BookStoreTable.autoSubscribeQuery) { it.getInt(it.getColumnIndex("id")) }.toIntArray()

    /**
     * Table names used by raw SQL here. The status values are stored in download rows, so changing
     * them would misread existing data.
     */
    companion object {
        private const val TABLE_TOKEN = "AuthorizationStore"
        private const val TABLE_USER = "UserStore"
        private const val TABLE_SEARCH = "SearchHistoryStore"
        private const val TABLE_DOWNLOAD = "download"
        private const val TABLE_DOWNLOAD_BOOK = "download_book"

        private const val FOLDER_CATALOG = "catalog"
        private const val FOLDER_CHAPTER = "chapter"

        private const val KEY_BANNERS = "banners"
        private const val KEY_BOUTIQUE = "boutique"
        private const val KEY_NAVIGATION = "navigation"
        private const val KEY_RECOMMENDS = "recommends"

        // refreshDownloadBook compares these values directly, and the summary uses the same scale.
        const val STATUS_WAITING = 0
        const val STATUS_DOWNLOADING = 1
        const val STATUS_PAUSED = 2
        const val STATUS_COMPLETED = 3
    }
}
