/*
 * Binds CostDetail records into a sectioned list. Header rows show the section header. Detail rows
 * show the chapter title, the cost time split in two, and coin and premium amounts with their unit
 * strings.
 */
package com.norleren.comic.app.component.accountcenter.record.subscribe

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleren.comic.R
import com.norleren.comic.app.component.accountcenter.record.RecordSectionItem
import com.norleren.comic.domain.model.CostDetail
import android.widget.TextView

class ChapterSubscribeAdapter : BaseSectionQuickAdapter<RecordSectionItem, BaseViewHolder>(
        R.layout.item_record_detail,
        R.layout.item_record_header,
        ArrayList()
) {
    /**
     * item.t must be a CostDetail, and costTime needs at least 11 characters; a 19-character value
     * splits into a 6-character piece and an 8-character piece.
     */
    override fun convert(holder: BaseViewHolder, item: RecordSectionItem) {
        val data = item.t as CostDetail
        holder.run {
            itemView.context.run {
                setText(R.id.item_record_detail_name, data.chapterTitle)
                // costTime holds the date part at 5..11 and the time of day from 11 on
                setText(R.id.item_record_time_date, data.costTime.substring(5, 11))
                setText(R.id.item_record_time_second, data.costTime.substring(11))
                setText(R.id.item_record_detail_coin, data.coin.toString() + getString(R.string.coin_unit))
                setText(R.id.item_record_detail_premium, data.premium.toString() + getString(R.string.premium_unit))
            }
        }
    }

    /**
     * The header layout's root view must be a TextView, because the whole item view is cast to
     * one.
     */
    override fun convertHead(holder: BaseViewHolder?, item: RecordSectionItem?) {
        (holder?.itemView as TextView).text = item?.header
    }
}
