package com.norleren.comic.app.service

import android.util.Log

/** Log lines of the download loop: `"text".info` logs at info level, `"text".info_dg` at debug. */
internal val String.info: Unit
    get() {
        Log.i("DownloadManager2", this)
    }

internal val String.info_dg: Unit
    get() {
        Log.d("DownloadManager2", this)
    }
