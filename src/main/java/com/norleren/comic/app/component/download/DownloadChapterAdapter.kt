/*
 * Binds each chapter item to a row with its number label, formatted size, progress bar, operator
 * icon and status text, and supports a multi-select mode. The item's status code picks the icon,
 * the progress drawable and the status label. convert reads selectedPositions and inSelectionMode
 * on every bind. Rows are tracked by adapter position, not by chapter id, so callers must refresh
 * the list after changing either one, as selectAll does.
 */
package com.norleren.comic.app.component.download

import android.support.v4.content.ContextCompat
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleren.comic.R
import com.norleren.comic.app.util.FileSizeFormatter
import com.norleren.comic.domain.model.Banner2

// Chapter status codes: 0 waiting, 1 downloading, 2 paused, 3 completed
class DownloadChapterAdapter : BaseQuickAdapter<Banner2,
    BaseViewHolder>(R.layout.item_download_chapter) {

    /**
     * Holds adapter positions in insertion order, and each position appears at most once.
     */
    val selectedPositions: MutableSet<Int> = LinkedHashSet<Int>()
    var inSelectionMode = false

    override fun convert(holder: BaseViewHolder, item: Banner2) {
        val ctx = holder.itemView.context

        holder.setText(R.id.item_download_chapter_title, "第${item.number}话")
                .setText(R.id.item_download_chapter_size, FileSizeFormatter.formatFileSize(item.size.toLong()))
                .setProgress(R.id.item_download_chapter_progress,
                        item.progress, item.maxProgress)

        val progressBar = holder.getView<ProgressBar>(R.id.item_download_chapter_progress)

        // Example: a paused chapter (2) or a waiting one (0) falls to else and gets the start icon
        // with a yellow bar.
        val drawableResId: Int = when (item.status) {
            3 -> {
                holder.setImageResource(
                        R.id.item_download_chapter_operator,
                        R.drawable.ic_download_completed)
                R.drawable.download_progress_horizontal_theme
            }
            1 -> {
                holder.setImageResource(
                        R.id.item_download_chapter_operator,
                        R.drawable.ic_download_pause)
                R.drawable.download_progress_horizontal_green
            }
            else -> {
                holder.setImageResource(
                        R.id.item_download_chapter_operator,
                        R.drawable.ic_download_start)
                R.drawable.download_progress_horizontal_yellow
            }
        }

        // This is set on every bind, because a recycled row would otherwise keep the previous
        // row's drawable.
        progressBar.progressDrawable = ContextCompat.getDrawable(ctx, drawableResId)

        // Codes outside 0 to 3 get the same label as completed.
        val status: String = when (item.status) {
            0 -> "等待中"
            1 -> "下载中"
            2 -> "暂停中"
            3 -> "已完成"
            else -> "已完成"
        }
        holder.setText(R.id.item_download_chapter_status, status)

        // Taps on the operator icon go to the adapter's item-child click listener.
        holder.addOnClickListener(R.id.item_download_chapter_operator)

        holder.setVisible(R.id.item_download_chapter_operator, !inSelectionMode)
                .setVisible(R.id.item_download_chapter_check, inSelectionMode)
                .setChecked(R.id.item_download_chapter_check,
                        selectedPositions.contains(holder.adapterPosition))
    }

    override fun getItemId(position: Int): Long {
        // Returns -1 when there is no item at the position or the item has no chapterId.
        return getItem(position)?.chapterId?.toLong() ?: -1L
    }

    /**
     * Unlike getItemId, data[position] throws for an index outside the list.
     */
    fun isPaused(position: Int): Boolean {
        return data[position].let { item ->
            item.status == 2
        }
    }

    fun isInProgress(position: Int): Boolean {
        return data[position].let { item ->
            item.status == 1 ||
                    item.status == 0
        }
    }

    fun isCompleted(position: Int): Boolean {
        return data[position].let { item ->
            item.status == 3
        }
    }

    /**
     * This is true for an empty list with nothing selected, since 0 equals 0.
     */
    val isAllSelected: Boolean get() {
        return selectedPositions.size == data.size
    }

    fun selectAll() {
        selectedPositions.addAll(data.indices)
        notifyDataSetChanged()
    }

}
