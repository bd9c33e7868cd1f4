/*
 * Binds a ranked list of books to a multi-type RecyclerView adapter with three row layouts. Two
 * are podium cards with a cover, a name and a medal image; the third is a numbered list row. Each
 * row is a thin MultiItemEntity wrapper around a Book, and the wrapper class chooses the layout.
 * The adapter's item order is decided by the code that fills it, which puts the second-ranked book
 * first. The medal choice and the printed rank both depend on that order.
 */
package com.norleren.comic.app.component.ranking

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norleren.comic.R
import com.norleren.comic.domain.model.Book
import elritix.io.component.graphic.GlideWith

class RankingAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    /**
     * Each TYPE constant is matched to its layout here. convert and the wrapper classes'
     * getItemType must use the same three values.
     */
    init {
        addItemType(ItemHeader.TYPE, R.layout.item_ranking_header)
        addItemType(ItemHeader2.TYPE, R.layout.item_ranking_header2)
        addItemType(ItemOther.TYPE, R.layout.item_ranking_other)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            ItemHeader.TYPE -> {

                item as ItemHeader
                GlideWith.with(holder.itemView.context).load(item.book.cover)
                    .placeholder(R.drawable.default_cover)
                    .`into`(holder.getView<ImageView>(R.id.item_cover))
                holder.setText(R.id.ranking_item_name, item.book.name)
                holder.setImageResource(R.id.item_name_top_type, R.drawable.ic_ranking_top_one)
            }
            ItemHeader2.TYPE -> {
                item as ItemHeader2
                GlideWith.with(holder.itemView.context).load(item.book.cover)
                    .apply(RequestOptions().placeholder(R.drawable.default_cover).error(R.drawable.default_cover))
                    .into(holder.getView<ImageView>(R.id.item_cover))
                holder.setText(R.id.ranking_item_name, item.book.name)

                // Both the second and third places use ItemHeader2, so the position decides the
                // medal. With the order [2nd, 1st, 3rd], position 0 gets the top-two icon and
                // position 2 gets the top-three icon.
                holder.setImageResource(
                    R.id.item_name_top_type,
                    if (holder.adapterPosition == 0) R.drawable.ic_ranking_top_two else R.drawable.ic_ranking_top_three
                )
            }
            ItemOther.TYPE -> {
                item as ItemOther

                GlideWith.with(holder.itemView.context).load(item.book.cover)
                    .apply(RequestOptions().placeholder(R.drawable.default_cover).error(R.drawable.default_cover))
                    .into(holder.getView<ImageView>(R.id.ranking_item_cover))
                // The label view is hidden when the book's label is an empty string.
                holder.setVisible(R.id.ranking_item_label, item.book.label.isNotEmpty())
                holder.setText(R.id.ranking_item_name, item.book.name)
                    .setText(R.id.ranking_item_author, item.book.intro)
                    .setText(R.id.ranking_item_label, item.book.label)
                    .setText(R.id.ranking_item_number, (holder.adapterPosition + 1).toString())

            }
        }
    }

    /**
     * Returns the book's id as the row id, so the click handler can open details without looking
     * at the entity. Any entity that is not one of the two header types is cast to ItemOther.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return when (item) {
            is ItemHeader -> item.book.bookId.toLong()
            is ItemHeader2 -> item.book.bookId.toLong()
            else -> (item as ItemOther).book.bookId.toLong()
        }
    }

    class ItemHeader(val book: Book) : MultiItemEntity {
        companion object {
            const val TYPE = 1
        }

        override fun getItemType() = TYPE
    }

    class ItemHeader2(val book: Book) : MultiItemEntity {
        companion object {
            const val TYPE = 2
        }

        override fun getItemType() = TYPE
    }

    class ItemOther(val book: Book) : MultiItemEntity {
        companion object {
            const val TYPE = 3
        }

        override fun getItemType() = TYPE
    }
}
