/*
 * A property delegate that stores a (timestamp, text) pair in a file named key inside the position
 * folder of FileCache's directory. A write keeps the pair in memory and rewrites the file as the
 * current time followed by the UTF-8 text, so the stored timestamp is the write time, not the
 * pair's first value. A read returns the remembered pair once this delegate has written; otherwise
 * it uses the file, falling back to (0, default).
 */
package com.norleren.comic.cache.file

import okio.Buffer
import okio.Okio
import java.io.File
import kotlin.jvm.JvmStatic
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.text.Charsets

class FileCacheProperty<T>(
        private val key: String,
        private val default: String = "",
        private val position: String = "value"
) : ReadWriteProperty<Any?, Pair<Long, String>> {
    private var cached: Pair<Long, String>? = null

    companion object {

        @JvmStatic
        fun deleteEntry(key: String, position: String) {
            val file = File(FileCache.resolveFile(position), key)
            if (file.exists()) {
                if (file.isDirectory) {
                    file.deleteRecursively()
                } else {
                    file.delete()
                }
            }
        }
    }
    fun readPair(property: KProperty<*>): Pair<Long, String> {
        val result = FileCache.readEntry(key, position) ?: Pair(0L, default)
        // After a write this returns the written pair, whose timestamp can differ from the one in
        // the file.
        return this.cached ?: result
    }

    fun writePair(property: KProperty<*>, value: Pair<Long, String>) {
        this.cached = value
        val content = value.second

        val dir = FileCache.resolveFile(position)

        // Creates the position folder and any missing parents before the first write into it.
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val target = File(dir, key)
        // Deleting and recreating leaves an empty file, so no bytes from a longer earlier entry
        // remain.
        if (target.exists()) {
            target.delete()
        }

        target.createNewFile()

        // An entry starts with its timestamp, followed by the UTF-8 value
        val buffer = Buffer()
        buffer.writeLong(System.currentTimeMillis())
        buffer.writeString(content, Charsets.UTF_8)

        Okio.buffer(Okio.sink(target)).use { sink -> sink.write(buffer, buffer.size()) }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Pair<Long, String> {
        return readPair(property)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Pair<Long, String>) {
        writePair(property, value)
    }
}
