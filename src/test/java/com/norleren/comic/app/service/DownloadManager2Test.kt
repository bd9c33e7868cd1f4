package com.norleren.comic.app.service

import com.norleren.comic.app.component.StandInTestBase
import com.norleren.comic.app.provider.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The download loop, started as the download screens start it, fetching pages from the stand-in's /images. */
@RunWith(RobolectricTestRunner::class)
class DownloadManager2Test : StandInTestBase() {

    @Test
    fun downloadsPageFilesIntoTheDownloadFolderWithProgress() {
        login("13800000001")
        // the chapters with their page addresses, as the download choice gets them (free chapters 1 and 2)
        val chapters = AppProviders.getDownloadRepository().getPages(10002, intArrayOf(10002001, 10002002)).blockingGet()
        assertEquals(2, chapters.size)

        DownloadManager2.start(app)
        DownloadManager2.addTasks(10002, chapters)

        val rows = AppProviders.getDownloadRepository().getBanners(10002)
        val deadline = System.currentTimeMillis() + 20_000
        var done = false
        while (!done && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            val list = rows.blockingFirst()
            done = list.size == 2 && list.all { it.status == 3 }
        }
        assertTrue("both chapters completed", done)
        // 4 pages each, every page a PNG file under comic/
        val list = rows.blockingFirst()
        assertEquals(listOf(4, 4), list.map { it.progress })
        // each page under comic/<book>/<chapter>/<hash of its address>, where the reader looks for it
        val dir = File(app.getExternalFilesDir(null), "comic")
        for (chapter in chapters) {
            for (page in chapter.content!!) {
                val file = File(dir, "10002/${chapter.chapterId}/${page.url.hashCode()}")
                assertTrue(file.path, file.isFile)
                val head = file.readBytes().take(4).map { b -> b.toInt() and 0xff }
                assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), head)
            }
        }
        assertEquals(8, dir.walk().count { it.isFile })

        // the reader then shows the downloaded chapter from these files
        val host = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        com.norleren.comic.app.component.reader.ReaderActivity.start(host, 10002, 10002001)
        val reader = org.robolectric.Robolectric.buildActivity(com.norleren.comic.app.component.reader.ReaderActivity::class.java,
                org.robolectric.Shadows.shadowOf(host).nextStartedActivity).setup().get()
        idle()
        val fragment = reader.supportFragmentManager.findFragmentById(android.R.id.content)
                as com.norleren.comic.app.component.reader.ComicReaderFragment
        assertTrue(fragment.adapter.offline)
        assertEquals(4, fragment.adapter.itemCount)
        assertTrue(!DownloadManager2.isRunning || DownloadManager2.isCurrentBook(10002))
    }
}
