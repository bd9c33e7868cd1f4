package com.norleren.comic.presentation.component.download

import com.norleren.comic.download.DownloadController
import com.norleren.comic.download.DownloadPresenter

/**
 * The names the download screens and DownloadManager2 give the download presenters:
 * the manager screen's view model is
 * download/DownloadPresenter, the download loop's is download/DownloadController.
 */
typealias DownloadManagerViewModel = DownloadPresenter

typealias DownloadViewModel = DownloadController
