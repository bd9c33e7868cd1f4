/*
 * Binds two kinds of rows, book covers and banners, into one shared row layout. Each row is
 * wrapped in ChoicenessItem or AdvertisingItem, and convert switches on the type constant from
 * getItemType to cast the item back and fill its texts. Both branches size the image box from the
 * w and h query parameters of the image URL before Glide loads the image into it.
 */
package com.norleren.comic.app.component.bookrecommend.boutique

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norleren.comic.R
import com.norleren.comic.domain.model.Banner
import com.norleren.comic.domain.model.BookCover
import elritix.io.component.graphic.GlideWith
import elritix.io.component.widget.AspectRatioLayout

/**
 * 上架精品推荐
 */
internal class BoutiqueAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(mutableListOf()) {

    /**
     * Both types inflate the same layout. In the code here, only book covers set the count label
     * visible.
     */
    init {
        addItemType(BOOK_COVER, R.layout.item_boutique)
        addItemType(BANNER, R.layout.item_boutique)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // This fallback size is used when the image URL lacks w or h. Each value falls back on its
        // own, so a URL ending in ?w=600 gives 600 by 411.
        val defaultWH = 750f to 411f

        when (helper.itemViewType) {
            // The cast holds because ChoicenessItem is the class shown whose getItemType returns
            // BOOK_COVER.
            BOOK_COVER -> (item as ChoicenessItem).choiceness.run {
                val uri = Uri.parse(coverBg2)
                val layout = helper.getView<AspectRatioLayout>(R.id.item_boutique_layout)
                val icon = helper.getView<ImageView>(R.id.item_boutique_cover)

                // A bookChapters value of 42 is shown as 42话.
                helper
                    .setText(R.id.item_boutique_name, bookName)
                    .setText(R.id.item_boutique_intro, bookIntro)
                    .setText(R.id.item_boutique_count, String.format("%s话", bookChapters))
                    .setVisible(R.id.item_boutique_count, true)

                // Sizing comes from the URL, not from the loaded image. A URL such as
                // cover.jpg?w=750&h=300 passes 750 and 300 to the layout before Glide runs.
                layout.setViewWideHigh(
                        uri.getQueryParameter("w")?.toFloat() ?: defaultWH.first,
                        uri.getQueryParameter("h")?.toFloat() ?: defaultWH.second
                )

                // One default drawable covers both the loading state and the failed state, so a
                // bad cover URL still leaves the image view filled.
                GlideWith.with(helper.itemView.context).load(coverBg2)
                        .apply(
                                RequestOptions()
                                        .error(R.drawable.default_cover_horizontal_boutique)
                                        .placeholder(R.drawable.default_cover_horizontal_boutique)
                                        .dontAnimate()
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(icon)
            }
            // This branch mirrors the book branch, using cover instead of coverBg2, and sets no
            // chapter count.
            BANNER -> (item as AdvertisingItem).advertising.run {
                val uri = Uri.parse(cover)
                val layout = helper.getView<AspectRatioLayout>(R.id.item_boutique_layout)
                val icon = helper.getView<ImageView>(R.id.item_boutique_cover)

                helper
                    .setText(R.id.item_boutique_name, title)
                    .setText(R.id.item_boutique_intro, describe)

                layout.setViewWideHigh(
                        uri.getQueryParameter("w")?.toFloat() ?: defaultWH.first,
                        uri.getQueryParameter("h")?.toFloat() ?: defaultWH.second
                )

                GlideWith.with(helper.itemView.context).load(cover)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(
                                RequestOptions()
                                        .error(R.drawable.default_cover_horizontal_boutique)
                                        .placeholder(R.drawable.default_cover_horizontal_boutique)
                                        .dontAnimate()
                        )
                        .into(icon)

                Unit
            }
        }
    }

    class ChoicenessItem(val choiceness: BookCover) : MultiItemEntity {
        override fun getItemType(): Int {
            return BOOK_COVER
        }
    }

    class AdvertisingItem(val advertising: Banner) : MultiItemEntity {
        override fun getItemType(): Int {
            return BANNER
        }
    }

    /**
     * These keys select the layout, the convert branch and the wrapper class, so they must stay
     * distinct.
     */
    private companion object {
        const val BOOK_COVER = 0
        const val BANNER = 1
    }

}
