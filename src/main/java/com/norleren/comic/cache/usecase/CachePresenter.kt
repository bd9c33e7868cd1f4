/*
 * Computes cache sizes and checks for updates, pushing results to three StateSubjects a view can
 * observe. Each load method wraps a Callable in a Single on the io scheduler, formats the byte
 * count through SizeFormatMapper and hands the string to an emitter that calls emit on the
 * matching subject. Size errors are only printed; update errors become a ViewState with a message.
 * Every subscription goes into disposables so the owner can dispose them together.
 */
package com.norleren.comic.cache.usecase

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.norleren.comic.domain.model.UpdateInfo
import com.norleren.comic.domain.usecase.account.AccountUseCase
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState
import com.norleren.comic.util.FileSizeFormatter
import com.norleren.comic.util.FileUtils
import java.io.File
import java.io.FilenameFilter
import java.util.concurrent.Callable

class CachePresenter(val systemCase: AccountUseCase) {

    /** Sums the sizes of the numbered entries inside [file]. */
    private class CacheSizeCalculator(private val file: File) : Callable<Long> {
        override fun call(): Long {
            // Only children accepted by CacheFileFilter are summed, so other files in the same
            // folder are left out of the total.
            return file.listFiles(CacheFileFilter)?.map { FileUtils.sizeOf(it) }?.sum() ?: 0L // no folder yet: nothing cached
        }
        private object CacheFileFilter : FilenameFilter {
            override fun accept(dir: File, name: String): Boolean {
                // Accepts names of five or more characters whose first character is anything but 0
                // and whose rest are digits: "12345" and "a1234" pass, "01234" and "1234" fail.
                return Regex("[^0]\\d{4,}").matches(name)
            }
        }
    }

    private class FileSizeCallable(private val presenter: CachePresenter, private val file: File) : Callable<Long> {
        override fun call(): Long {
            return FileUtils.sizeOf(file)
        }
    }

    private object SizeFormatMapper : Function<Long, String> {

        override fun apply(p1: Long): String {
            return FileSizeFormatter.format(p1)
        }
    }

    /**
     * Publishes the formatted total cache size on cacheSizeSubject.
     */
    private class CacheSizeEmitter(private val presenter: CachePresenter) : Consumer<String> {
        override fun accept(p1: String) {
            presenter.cacheSizeSubject.emit(p1)
        }
    }

    /**
     * Publishes a single file's formatted size on fileSizeSubject.
     */
    private class FileSizeEmitter(private val presenter: CachePresenter, private val file: File) : Consumer<String> {
        override fun accept(p1: String) {
            presenter.fileSizeSubject.emit(p1)
        }
    }

    private object ThrowableLogger : (Throwable) -> Unit {
        override operator fun invoke(e: Throwable) {
            e.printStackTrace()
        }
    }

    class ErrorResultEmitter(private val presenter: CachePresenter) : Consumer<Throwable> {
        override fun accept(p1: Throwable) {
            // Falls back to a fixed text when the throwable has no message, so the view always
            // receives a message.
            presenter.resultSubject.emit(ViewState<UpdateInfo>(message = p1.message ?: "请求失败"))
        }
    }

    class SuccessResultEmitter(private val presenter: CachePresenter) : Consumer<UpdateInfo> {
        override fun accept(p1: UpdateInfo) {
            presenter.resultSubject.emit(ViewState<UpdateInfo>(data = p1))
        }
    }

    val disposables = CompositeDisposable()
    val fileSizeSubject = StateSubject<String>()
    val cacheSizeSubject = StateSubject<String>()
    val resultSubject = StateSubject<ViewState<UpdateInfo>>()

    /** Checks for a new version; resultSubject gets the update info or the error. */
    fun checkUpdate() {
        // No scheduler is set here, so the emitters run on whatever thread systemCase.checkUpdate
        // delivers on.
        disposables.add(systemCase.checkUpdate()
            .subscribe(SuccessResultEmitter(this), ErrorResultEmitter(this)))
    }

    /** The formatted size of the numbered cache entries in [dir], on cacheSizeSubject. */
    fun loadCacheSize(dir: File) {
        // No observeOn follows, so SizeFormatMapper and CacheSizeEmitter also run on the io
        // thread, and observers of cacheSizeSubject get the value there.
        disposables.add(Single.fromCallable(CacheSizeCalculator(dir))
            .subscribeOn(Schedulers.io())
            .map(SizeFormatMapper)
            .subscribe(CacheSizeEmitter(this), Consumer(ThrowableLogger)))
    }

    /** The formatted size of [file] (a directory counts everything below it), on fileSizeSubject. */
    fun loadFileSize(file: File) {
        // Unlike loadCacheSize, sizes the whole file or tree with no name filter.
        disposables.add(Single.fromCallable(FileSizeCallable(this, file))
            .subscribeOn(Schedulers.io())
            .map(SizeFormatMapper)
            .subscribe(FileSizeEmitter(this, file), Consumer(ThrowableLogger)))
    }
}
