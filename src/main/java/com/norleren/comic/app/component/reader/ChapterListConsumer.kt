/*
 * Applies a loaded chapter's page list to the reader fragment by replacing the adapter's pages and
 * resetting the scroll position and the slider to the first page.
 */
package com.norleren.comic.app.component.reader

import io.reactivex.functions.Consumer
import com.norleren.comic.app.widget.StatusLayout
import com.norleren.comic.model.ComicPage

class ChapterListConsumer(private val fragment: ComicReaderFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        val list = t as List<ComicPage>

        if (list.isNotEmpty()) {
            // This runs before chapterId is reassigned, so progress is saved for the chapter being
            // left. An empty list keeps the old id and title.
            fragment.presenter.saveProgress(fragment.chapterId)
            fragment.chapterId = list[0].id
            fragment.mToolbar.title = list[0].name.toString()
        }

        fragment.mStatusLayout.setStatus(StatusLayout.STATUS_CONTENT)
        val offline = fragment.presenter.readerCase.repo
                .isDownloaded(fragment.presenter.bookId, fragment.chapterId)

        fragment.apply {
            adapter.offline = offline
            adapter.items.clear()
            adapter.items.addAll(list)
            adapter.notifyDataSetChanged()
            mRecyclerView.scrollToPosition(0)
        }

        if (fragment.adapter.itemCount != 0) {
            // With 12 pages this passes 0 and 11.
            fragment.mControllerView.setProgress(0, fragment.adapter.itemCount - 1)
        }

    }
}
