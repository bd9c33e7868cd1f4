/*
 * Sums byte lengths of a file, or of every file below a directory by recursion; an unlistable
 * directory counts as 0.
 */
package com.norleren.comic.util

import java.io.File

fun File.sizeOf(): Long {
    if (isDirectory) {
        val files = this.listFiles() ?: return 0L
        return files.map {
            it.sizeOf()
        }.sum()
    } else {
        return length()
    }
}

/** The recursive size, called as FileUtils.sizeOf(file) (CachePresenter). */
object FileUtils {
    /**
     * Lets Java call it statically.
     */
    @JvmStatic
    fun sizeOf(file: File): Long = file.sizeOf()
}
