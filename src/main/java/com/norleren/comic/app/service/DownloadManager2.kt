/*
 * Queues chapters for download and fetches their page images in the background, one chapter at a
 * time. Callers post work (addTasks, removeChapter, cancelBook) to the signal handler thread,
 * while downloadLoop runs on singleExecutor: it polls the queue, maps a chapter to pages, submits
 * each non-duplicate page to a three-thread pool as a DownloadTask, and waits until taskCount
 * returns to zero. Each task reports through onTaskSucceeded or onTaskFailed, which run on the
 * handler thread, update runningTasks and taskCount under the shared lock and signal allDone.
 * start must run before any task is built, since it sets mTempFilePath.
 */
package com.norleren.comic.app.service

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.domain.repository.DownloadRepository
import com.norleren.comic.download.DownloadFactory
import com.norleren.comic.presentation.component.download.DownloadViewModel
import com.norleren.comic.mapper2.ChapterMapper
import com.norleren.comic.model.ComicPage
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import okhttp3.OkHttpClient
import okhttp3.Request

object DownloadManager2 {
    private val pendingQueue = ConcurrentLinkedQueue<Chapter>()
    /**
     * True while the loop is handling a chapter and set false when the queue is empty; the task
     * callbacks only update counts and the view model while it is true.
     */
    var isRunning = false

    /**
     * Zero means no current book, and addTasks accepts chapters only for this book or while it is
     * zero.
     */
    var currentBookId = 0

    private val threadPool = Executors.newFixedThreadPool(3)
    val singleExecutor = Executors.newSingleThreadExecutor()
    val signalThread = HandlerThread("signal")
    /**
     * The signal thread is started on first use of the handler, and every post then runs on that
     * single thread in order.
     */
    private val mHandler by lazy {
        signalThread.start()
        Handler(signalThread.looper)
    }

    lateinit var mTempFilePath: String

    /**
     * Keyed by DownloadTask.taskKey and changed only while holding lock.
     */
    private val runningTasks = mutableMapOf<String, Future<*>>()
    /**
     * Counts submitted page tasks that have not yet reported back; the loop waits on allDone until
     * it is zero.
     */
    private val taskCount = AtomicInteger(0)
    var paused = false
    private val lock = ReentrantLock(true)
    private val allDone = lock.newCondition()
    private val queueNotEmpty = lock.newCondition()

    /**
     * Each access builds a new presenter through DownloadFactory.
     */
    val mViewModel: DownloadViewModel get() = run {
        DownloadFactory.createDownloadPresenter(AppProviders.downloadRepository as DownloadRepository, AppProviders.secondaryService as ReadingRepository)
    }


    /**
     * Holds lock while it picks a chapter and submits its pages; the lock is released only inside
     * await, which lets the handler-thread callbacks get in.
     */
    val downloadLoop = Runnable {
        while (true) {
            lock.lock()
            val chapter = pendingQueue.poll()
            // On an empty queue the loop resets the book and waits. After it wakes, chapter is
            // still null, so this pass ends and the next pass polls again.
            if (chapter == null) {
                currentBookId = 0
                " download paused current book: $currentBookId".info
                isRunning = false
                // 等待新的章节加入队列
                queueNotEmpty.await()
            }
            if (chapter != null) {
                isRunning = true
                for (image in ChapterMapper.mapChapters(chapter)) {
                    // Pages the view model reports as duplicates are not counted, so a chapter
                    // made only of duplicates does not wait at all.
                    if (!mViewModel.isDuplicated(image.bookId, image.id, image.url)) {
                        DownloadTask(image, mTempFilePath).apply {
                            val task = threadPool.submit(this)
                            runningTasks[taskKey] = task
                            taskCount.incrementAndGet()
                            "add : ${taskCount.get()}".info_dg
                        }
                    } else {
                        "skip : ${taskCount.get()}".info_dg
                    }
                }
                // await gives up the lock until a callback, removeChapter or cancelBook signals
                // allDone once the count is zero.
                if (taskCount.get() != 0) {
                    allDone.await()
                }
            }
            lock.unlock()
        }
    }

    class DownloadTask(private val comicView: ComicPage, tmpPath: String) : Runnable {
        private var succeeded = false
        /**
         * For bookId 7 and id 12 the key starts with "7:12:" followed by the URL hash. The
         * callbacks read the second part back as the chapter id.
         */
        val taskKey = "${comicView.bookId}:${comicView.id}:${comicView.url.hashCode()}"
        /**
         * Uses the same three parts as nested folders under tmpPath.
         */
        private val filePath = "$tmpPath/${comicView.bookId}/${comicView.id}/${comicView.url.hashCode()}"
        override fun run() {
            // Each task builds its own client, with a 5 s connect timeout and a 10 s read timeout.
            val okHttpClient: OkHttpClient = OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).connectTimeout(5, TimeUnit.SECONDS).build()
            val file = File(filePath)
            val request = Request.Builder().url(comicView.url).build()
            try {
                okHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val body = response.body() ?: return
                    val ism = body.byteStream() ?: return
                    val buffer = ByteArray(4096)
                    var lenght: Int
                    // Creates missing folders and replaces any earlier file at this path.
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                        file.parentFile.deleteOnExit()
                    }
                    if (file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()
                    FileOutputStream(file).use { osm ->
                    do {
                        lenght = ism.read(buffer)
                        if (lenght > 0) osm.write(buffer, 0, lenght)
                    } while (lenght > 0)
                    osm.flush()
                    osm.close()
                    }
                    succeeded = true
                }
                }
            } catch (e: Exception) {
                // Any exception removes the partial file and leaves succeeded false.
                if (file.exists()) file.delete()
            }
            // A non-success HTTP status also leaves succeeded false, so it is reported through
            // onTaskFailed.
            if (succeeded) {
                DownloadManager2.onTaskSucceeded(taskKey, filePath)
            } else {
                DownloadManager2.onTaskFailed(taskKey)
            }
        }
    }

    /**
     * Runs on the handler thread. It parses book and chapter ids from the key, and pauses that
     * chapter in the view model.
     */
    fun onTaskFailed(taskKey: String) {
        mHandler.post {
            lock.lock()
            if (isRunning) {
                val split = taskKey.split(":")
                val bookId = split[0].toInt()
                val chapterId = split[1].toInt()
                mViewModel.pauseDownload(bookId, chapterId)
                taskCount.decrementAndGet()
                runningTasks.remove(taskKey)
            }
            if (taskCount.get() == 0) {
                allDone.signal()
            }
            lock.unlock()
        }
    }

    /**
     * The last argument is true only when this page was the last outstanding task.
     */
    fun onTaskSucceeded(taskKey: String, path: String) {
        mHandler.post {
            lock.lock()
            if (isRunning) {
                runningTasks.remove(taskKey)
                val count = taskCount.decrementAndGet()
                val split = taskKey.split(":")
                mViewModel.savePageDone(split[0].toInt(), split[1].toInt(), split[2], path, count == 0)
            }
            if (taskCount.get() == 0) {
                allDone.signal()
            }
            lock.unlock()
        }
    }


    /**
     * Drops matching chapters still waiting in the queue.
     */
    fun removeChapter(bookId: Int, chapterId: Int) {
        mHandler.post {
            lock.lock()
            pendingQueue.removeAll { it.chapterId == chapterId && it.bookId == bookId }
            // If the removed chapter is the one downloading, its running tasks are cancelled and
            // the count is zeroed so the loop moves on.
            if (runningTasks.keys.any { it.startsWith("$bookId:$chapterId:") }) {
                // Every running task is cancelled, not only those of this chapter, because all
                // running tasks belong to the chapter in progress.
                runningTasks.forEach {
                    it.value.cancel(true)
                }
                runningTasks.clear()
                taskCount.set(0)
            }
            "remove some : ${taskCount.get()}".info_dg
            if (taskCount.get() == 0) {
                allDone.signal()
            }
            lock.unlock()
        }
    }

    /**
     * Ignored while a different non-zero book is current. Otherwise it calls getChapter for each
     * chapter, adds the chapters to the queue and wakes the loop.
     */
    fun addTasks(bookId: Int, chapters: List<Chapter>) {
        mHandler.post {
            lock.lock()
            if (bookId != currentBookId) {
                if (currentBookId != 0) {
                    lock.unlock()
                    return@post
                }
            }
            currentBookId = bookId
            "add task current book: $currentBookId".info_dg
            for (c in chapters) {
                mViewModel.getChapter(c.bookId, c.chapterId)
            }
            pendingQueue.addAll(chapters)
            queueNotEmpty.signal()
            lock.unlock()
        }
    }


    private var started = false

    /**
     * Starts the download loop once on singleExecutor (the signal thread the callbacks post to starts
     * with the first post), and sets the folder the page files go to (comic/ under the app's external files,
     * where the reader looks for downloaded pages).
     */
    @JvmStatic
    @Synchronized
    fun start(context: Context) {
        // Uses internal storage when external storage is unavailable. The path is set again on
        // every call, even after the loop has started.
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        mTempFilePath = File(base, "comic").path
        if (started) return
        singleExecutor.submit(downloadLoop)
        started = true
    }

    /**
     * Always false when no book is current, even for bookId 0.
     */
    fun isCurrentBook(bookId: Int): Boolean {
        return bookId == currentBookId && currentBookId != 0
    }


    /**
     * Acts only on the current non-zero book. It clears the queue, cancels and forgets all running
     * tasks, zeroes the count and tells the view model to cancel all.
     */
    fun cancelBook(bookId: Int) {
        mHandler.post {
            if (bookId != currentBookId) return@post
            if (currentBookId == 0) return@post
            currentBookId = 0
            isRunning = false
            lock.lock()
            pendingQueue.clear()
            runningTasks.forEach {
                it.value.cancel(true)
            }
            runningTasks.clear()
            taskCount.set(0)
            mViewModel.cancelAll()
            "removeAll : ${taskCount.get()}".info_dg
            lock.unlock()
        }
    }

    /**
     * Does nothing when no book is current.
     */
    fun cancelCurrentBook() {
        if (currentBookId != 0) {
            cancelBook(currentBookId)
        }
    }


}
