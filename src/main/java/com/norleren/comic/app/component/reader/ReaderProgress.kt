/*
 * Holds a reading position and a limit set 20 above the given max.
 */
package com.norleren.comic.app.component.reader

class ReaderProgress(current: Int, max: Int) {
    @JvmField var current: Int = current
    @JvmField var limit: Int = max + 20

    companion object
}
