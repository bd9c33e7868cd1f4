/*
 * Formats a byte count using only its largest nonzero unit, truncating the remainder.
 */
package com.norleren.comic.util

object FileSizeFormatter {

    fun format(size: Long): String {
        val gb = (size / (1024 * 1024 * 1024)).toInt()
        val mb = (size % (1024 * 1024 * 1024) / (1024 * 1024)).toInt()
        val kb = (size % (1024 * 1024) / 1024).toInt()
        // 1,610,612,736 bytes gives "1GB"; 1,048,575 bytes gives mb 0, kb 1023, so "1023KB"; under
        // 1024 bytes gives "0KB".
        return when {
            gb != 0 -> gb.toString() + "GB"
            mb != 0 -> mb.toString() + "MB"
            kb != 0 -> kb.toString() + "KB"
            else -> "0KB"
        }
    }
}
