package com.norleren.comic.remote.model

/**
 * A book package of package_list.
 */
data class BookPackageModel(
        val id: Int = 0,
        val name: String = "",
        val books: List<BookModel> = emptyList()
)
