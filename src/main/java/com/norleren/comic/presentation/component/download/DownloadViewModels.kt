package com.norleren.comic.presentation.component.download

import com.norleren.comic.download.DownloadController
import com.norleren.comic.download.DownloadPresenter

/** The download manager screen's name for download.DownloadPresenter (one book's tasks). */
typealias DownloadManagerViewModel = DownloadPresenter

/** DownloadManager2's name for download.DownloadController (queues and cancels downloads). */
typealias DownloadViewModel = DownloadController
