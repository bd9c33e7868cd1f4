package com.norleren.comic.remote.model

/**
 * Body of bookshelf_sync: ids on the local shelf and ids deleted from it.
 */
data class BookshelfSyncModel(
        val ids: IntArray,
        val delete: IntArray
)
