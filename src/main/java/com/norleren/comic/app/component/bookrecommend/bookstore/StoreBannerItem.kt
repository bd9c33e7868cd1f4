/*
 * Wraps an Entrance as a banner entry: the Entrance itself is the entry's value and its cover is
 * the image URL the banner shows.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore

import com.norleren.comic.app.component.bookrecommend.bookstore.widget.BannerView
import com.norleren.comic.domain.model.Entrance

class StoreBannerItem(private val item: Entrance) : BannerView.BannerItem<Any> {
    override fun getValue(): Any = item
    override fun getImageUrl(): String = item.cover
}
