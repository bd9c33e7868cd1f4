/*
 * Holds the root directory for file-backed cache entries and reads one entry back. initialize must
 * run first, or the lateinit directory throws when resolveFile reads it. readEntry loads the whole
 * file into memory, then splits it into a leading 8-byte timestamp and the rest as UTF-8 text. A
 * missing file, a read error or a file too short for the timestamp yields null.
 */
package com.norleren.comic.cache.file

import android.content.Context
import okio.Buffer
import okio.Okio
import java.io.File
import kotlin.text.Charsets

object FileCache {
    private lateinit var mCacheDir: String
    internal fun resolveFile(folder: String): File {
        return File(mCacheDir, folder)
    }

    internal fun readEntry(key: String, path: String): Pair<Long, String>? {
        val file = File(resolveFile(path), key)
        return if (file.exists()) {
            val buffer = Buffer()

            try {
                // Reads in 1024-byte chunks until the source reports end of file with -1.
                Okio.buffer(Okio.source(file)).use { source ->
                    while (source.read(buffer, 1024) > -1) {
                    }
                }
            } catch (e: Exception) {
                return null
            }

            // An entry starts with its timestamp, followed by the UTF-8 value
            try {
                // A 5-byte file fails readLong and returns null; an 8-byte file returns its
                // timestamp with an empty string.
                Pair(buffer.readLong(), buffer.readString(Charsets.UTF_8))
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    fun initialize(context: Context) {
        mCacheDir = context.externalCacheDir.absolutePath
    }
}
