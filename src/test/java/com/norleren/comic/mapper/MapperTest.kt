/*
 * Plain JVM tests, without Robolectric, for the mappers from DTOs to domain models and for two
 * subject wrappers. StateSubject keeps its latest value and replays it to new subscribers.
 * EventSubject delivers only values emitted after a subscriber arrives. The chapter tests also
 * cover null page content and the domain Chapter's purchased flag.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.PageImage
import com.norleren.comic.dto.BannerDto
import com.norleren.comic.rx.EventSubject
import com.norleren.comic.rx.StateSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MapperTest {

    /**
     * A fixed chapter DTO for book 7, chapter 42; only its page list varies.
     */
    private fun dtoChapter(content: List<com.norleren.comic.dto.PageImage>?) =
        com.norleren.comic.dto.Chapter(7, 42, "第1话", content, null, 0, 2, 1, "2018-05", 0, 2)

    @Test
    fun nullContentGivesNullPages() {
        // Null page content stays null rather than becoming an empty list.
        val chapter = DetailMapper.toDomain(dtoChapter(null))
        assertNull(chapter.content)
        assertEquals(42, chapter.chapterId)
        assertEquals(7, chapter.bookId)
    }

    @Test
    fun pagesKeepTheirOrder() {
        val pages = listOf(
            com.norleren.comic.dto.PageImage("a.jpg", 0, 100, 80),
            com.norleren.comic.dto.PageImage("b.jpg", 1, 120, 90))
        val chapter = DetailMapper.toDomain(dtoChapter(pages))
        assertEquals(listOf("a.jpg", "b.jpg"), chapter.content!!.map { it.url })
        assertEquals(120, chapter.content!![1].height)
    }

    @Test
    fun readerPagesFromChapter() {
        val vip = Chapter(7, 42, "t", listOf(PageImage("u", 0, 10, 20)), null, 0, 1, 1, "", 0, 1)
        // Each page image becomes a reader page carrying the chapter id as its id and the book's
        // id. The fourth PageImage argument is the width, so the page gets 20, while 10 is the
        // height, as the third argument is in the DTO test.
        val pages = com.norleren.comic.mapper2.ChapterMapper.mapChapters(vip)
        assertEquals(1, pages.size)
        assertEquals(42, pages[0].id)
        assertEquals(7, pages[0].bookId)
        assertEquals(20, pages[0].width)
        // A chapter without content gives an empty page list, not null.
        val empty = Chapter(7, 43, "t", null, null, 0, 0, 0, "", 0, 0)
        assertTrue(com.norleren.comic.mapper2.ChapterMapper.mapChapters(empty).isEmpty())
    }

    @Test
    fun downloadRowMapsEveryField() {
        val row = BannerMapper.toDomain(BannerDto(7, 42, 3, 1, 5, 12, 2048))
        assertEquals(7, row.bookId)
        assertEquals(42, row.chapterId)
        assertEquals(3, row.number)
        assertEquals(1, row.status)
        assertEquals(5, row.progress)
        assertEquals(12, row.maxProgress)
        assertEquals(2048, row.size)
    }

    @Test
    fun stateSubjectReplaysLatestAndFallsBack() {
        // The constructor argument is the starting value, readable before any emit. Without an
        // argument, value is null.
        val subject = StateSubject(false)
        assertEquals(false, subject.value)
        subject.emit(true)
        val seen = mutableListOf<Boolean>()
        // A subscriber that arrives after emit(true) gets true at once, and only that latest
        // value, not the initial false.
        subject.asObservable().subscribe { seen.add(it) }
        assertEquals(listOf(true), seen)
        assertEquals(true, subject.value)
        assertNull(StateSubject<String>().value)
    }

    @Test
    fun eventSubjectDeliversOnlyLaterValues() {
        val subject = EventSubject<Int>()
        // Emitted before anyone subscribes, 1 is never seen.
        subject.emit(1)
        val seen = mutableListOf<Int>()
        subject.asObservable().subscribe { seen.add(it) }
        subject.emit(2)
        assertEquals(listOf(2), seen)
    }

    @Test
    fun chapterPurchasedIsIsPurchased() {
        val chapter = Chapter(7, 42, "t", null, null, 0, 0, 1, "", 0, 0)
        assertFalse(chapter.purchased)
        // purchased and isPurchased read the same state: setting one is seen through the other.
        chapter.purchased = true
        assertTrue(chapter.isPurchased)
    }
}
