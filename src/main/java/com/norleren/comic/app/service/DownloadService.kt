/*
 * Downloads comic page images in the background. Chapter lists emitted by
 * DownloadViewModel.queueObs are appended to chapterQueue on a short-lived thread, which signals
 * idleCondition. A single consumer loop drains the queue, maps each chapter to ComicPage items,
 * and submits one PageDownloadTask per page to a fixed pool sized to the processor count. Each
 * task fetches its URL with OkHttp, writes it to a cache file, and reports through completeTask
 * (handing the file to the view model) or finishTask (dropping it). Both of those calls decrement
 * the shared in-flight counter and wake the loop when it reaches zero, and queueLock guards the
 * queue and the condition.
 */
package com.norleren.comic.app.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.presentation.component.download.DownloadViewModel
import com.norleren.comic.mapper2.ChapterMapper
import com.norleren.comic.model.ComicPage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.thread
import kotlin.concurrent.withLock

/**
 * package:com.norleren.comic.app.service
 * file:DownloadService
 *
 * 下载服务
 *
 * 设计思路：使用 Rx 和 线程池进行异步下载
 * 订阅到的章节列表放入章节队列，单独的线程从队列中取出章节，
 * 转换成图片下载任务后提交到下载线程池
 */
class DownloadService : Service() {

    // 下载进程和获取进程的锁
    private val queueLock = ReentrantLock(true)

    // 待下载章节队列
    private val chapterQueue = ConcurrentLinkedQueue<Chapter>()

    // 下载线程数
    private val threadCount = Runtime.getRuntime().availableProcessors()

    // 下载线程池和队列消费线程
    private val downloadPool = Executors.newFixedThreadPool(threadCount)
    /**
     * Runs consumerLoop for the service's whole lifetime; onDestroy's shutdownNow interrupts it.
     */
    private val queueExecutor = Executors.newSingleThreadExecutor()

    // 任务表，放入表中的任务已经提交到线程池
    // 下载失败就会移除
    private val futures: MutableMap<String, Future<*>> = ConcurrentHashMap()

    // background 用于计数，当前正在下载的页数
    private val background = AtomicInteger(0)

    // 章节队列为空时等待的 condition
    private val idleCondition = queueLock.newCondition()

    /**
     * 0 means no book has been chosen yet; onStartCommand records the first non-zero book_id and
     * afterwards keeps it.
     */
    private var currentBookId = 0

    // 记录每个线程下载的时候，文件暂存的路径
    private val mTmpPath: String by lazy {
        applicationContext.externalCacheDir.absolutePath + "/download/"
    }

    private val subscriptions = CompositeDisposable()

    private val mViewModel: DownloadViewModel by lazy { DownloadViewModel() }

    /**
     * Each bind returns a fresh DownloadBinder, which exposes no members.
     */
    override fun onBind(intent: Intent): IBinder? = DownloadBinder()

    override fun onCreate() {
        super.onCreate()

        // 订阅任务列表
        val subscription = mViewModel.queueObs.hide().subscribe(ChapterListConsumer())
        // Keeping the subscription here lets onDestroy dispose it through subscriptions.clear().
        subscriptions.add(subscription)

        // 执行循环
        queueExecutor.submit(consumerLoop)

        // 初始化 ViewModel
        mViewModel
    }

    /**
     * 单线程循环：从章节队列取出章节，转换成图片下载任务提交到下载线程池
     * 队列为空的时候就等待，等待被唤醒
     * 当外面添加章节的时候，就唤醒这里
     */
    private val consumerLoop = Runnable {
        while (true) {
            // The lock stays held while a whole chapter's pages are submitted, so
            // ChapterListConsumer's enqueue waits until that chapter is fully handed to the pool.
            queueLock.lock()
            val chapter = chapterQueue.poll()
            if (chapter == null) {
                // await releases queueLock until signalled by ChapterListConsumer or by the
                // in-flight count reaching 0, then the loop polls again. onDestroy's interrupt
                // ends the loop and gives the lock back.
                try { idleCondition.await() } catch (e: InterruptedException) { queueLock.unlock(); return@Runnable }
            } else {
                val pages = ChapterMapper.mapChapters(chapter)
                for (item in pages) {
                    val task = PageDownloadTask(item, mTmpPath)
                    // The key is "bookId:pageId:urlHash"; a duplicate key replaces the earlier
                    // future in the map, but both tasks still run and are both counted.
                    futures[task.taskKey] = downloadPool.submit(task)
                    // One count per submitted page; the run paths that end normally each undo it
                    // with exactly one finishTask or completeTask call.
                    background.getAndIncrement()
                }
            }
            // Reached after both a submitted chapter and a wake-up from await, so each iteration
            // releases the lock it took.
            queueLock.unlock()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdownNow interrupts the loop's await; shutdown lets already submitted pages finish.
        queueExecutor.shutdownNow()
        downloadPool.shutdown()
        subscriptions.clear()
        mViewModel
    }

    /**
     * 这里用于控制 intent 的判断，只能下载一本书籍
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val bookId = intent.getIntExtra("book_id", 0)
            val chapterIds = intent.getIntArrayExtra("chapter_ids")

            when {
                currentBookId == 0 || bookId == currentBookId -> {
                    // Example: a first intent with book_id 5 sets currentBookId to 5; a later
                    // intent with 7 takes the else branch and leaves it at 5. Both branches return
                    // the same super result.
                    mViewModel
                    currentBookId = bookId
                }
                else -> {
                    return super.onStartCommand(intent, flags, startId)
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class DownloadBinder : Binder() {
    }

    /**
     * 完成任务
     */
    @Synchronized
    private fun finishTask(task: String) {
        // @Synchronized on the service keeps finishTask and completeTask from interleaving their
        // decrement and signal.
        val working = background.decrementAndGet()
        futures.remove(task)
        // Start more tasks
        if (working == 0) {
            // Condition.signal requires holding queueLock, hence the withLock.
            queueLock.withLock { idleCondition.signal() }
        }
    }

    /**
     * 直接在这里存
     */
    @Synchronized
    private fun completeTask(task: String, path: String) {
        val working = background.decrementAndGet()
        // Reverses taskKey; for example, "12:340:-98765" gives book 12, page 340 and the hash
        // string "-98765".
        val arr = task.split(":")
        // The last argument is true only when this was the final in-flight page.
        mViewModel.startDownload(arr[0].toInt(), arr[1].toInt(), arr[2], path, working == 0)
        if (working == 0) {
            queueLock.withLock { idleCondition.signal() }
        }
    }

    /**
     * 图片下载任务
     */
    inner class PageDownloadTask(private val comicView: ComicPage, private val tmpPath: String) : Runnable {
        /**
         * The URL appears only as its hashCode, so two URLs with equal hashes on the same page
         * give equal keys.
         */
        val taskKey: String = "${comicView.bookId}:${comicView.id}:${comicView.url.hashCode()}"

        override fun run() {
            val request = Request.Builder().url(comicView.url).build()

            val response = try {
                // A new client is built for every page; any failure while executing drops the page
                // through finishTask.
                OkHttpClient.Builder().build().newCall(request).execute()
            } catch (e: Exception) {
                finishTask(taskKey)
                return
            }

            if (response.isSuccessful) {
                val body = response.body() ?: run { finishTask(taskKey); return }
                val inputStream = body.byteStream()
                val bytes = ByteArray(4096)
                // The file name derives only from the key, so a retry of the same page reuses the
                // same file, and any old copy is deleted first.
                val file = File(tmpPath, taskKey.hashCode().toString())
                if (!file.parentFile.exists()) {
                    // 创建通用目录
                    file.parentFile.mkdirs()
                    // 设置通用目录为当退出就被删除
                    file.parentFile.deleteOnExit()
                }
                if (file.exists()) file.delete()
                file.createNewFile()
                val fileOutputStream = FileOutputStream(file)

                try {
                    do {
                        // read returns -1 at end of stream; the loop also stops on a 0-byte read.
                        val charIndex = inputStream.read(bytes)
                        when {
                            charIndex > 0 -> fileOutputStream.write(bytes, 0, charIndex)
                        }
                    } while (charIndex > 0)
                    fileOutputStream.flush()
                    fileOutputStream.close()
                    body.close()
                    completeTask(taskKey, file.absolutePath)
                    return
                } catch (e: Exception) {
                    // The partial file is removed, then execution falls through to close the body
                    // and call finishTask.
                    try { fileOutputStream.close() } catch (ignored: Exception) { }
                    if (file.exists()) file.delete()
                }
            }
            // Reached for non-successful responses and for failed copies.
            response.body()?.close()
            finishTask(taskKey)
        }
    }

    /**
     * 从 ViewModel 拿到数据，开启另一个线程
     * 用于把获取到的章节列表入队
     */
    private inner class ChapterListConsumer : Consumer<List<Chapter>> {
        override fun accept(chapters: List<Chapter>) {
            // A separate thread keeps the Rx emitting thread from blocking on queueLock while the
            // loop holds it.
            thread(name = "add") {
                queueLock.withLock {
                    chapterQueue += chapters
                    // Wakes the consumer loop if it is waiting in await on an empty queue.
                    idleCondition.signal()
                }
            }
        }
    }
}
