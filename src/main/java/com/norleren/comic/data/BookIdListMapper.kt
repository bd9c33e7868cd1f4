/*
 * Turns a BannerDto list into an IntArray of their ids, in list order.
 */
package com.norleren.comic.data

import com.norleren.comic.dto.BannerDto
import io.reactivex.functions.Function

object BookIdListMapper : Function<List<BannerDto>, IntArray> {

    override fun apply(book: List<BannerDto>): IntArray =
        book.map { it.id }.toIntArray()
}
