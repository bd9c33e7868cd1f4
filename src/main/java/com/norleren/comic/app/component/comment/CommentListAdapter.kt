/*
 * Binds each Comment to one comment row. The row shows the avatar, the name, a relative time, the
 * good and top tags, the content, the chapter, the like state and the first reply. Items are typed
 * as Any and cast to Comment at the start of convert.
 */
package com.norleren.comic.app.component.comment

import android.text.Html
import android.text.format.DateUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleren.comic.R
import com.norleren.comic.app.util.DateUtils2
import com.norleren.comic.app.util.ObjectUtils
import com.norleren.comic.app.widget.IconTextView
import com.norleren.comic.domain.model.Comment
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import elritix.io.component.graphic.GlideWith

class CommentListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_comment) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The smart cast throws for any item that is not a Comment.
        item as Comment
        val replies = item.replies

        val avatarView: CircleImageView = holder.getView(R.id.comment_item_avatar)
        // A missing or failing avatar falls back to the same user image.
        GlideWith.with(avatarView.context).load(item.avatar)
                .apply(com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.img_sign_user)
                        .error(R.drawable.img_sign_user))
                .into(avatarView)

        // A minimum resolution of one day means times are shown in days, never hours or minutes.
        holder.setText(R.id.comment_item_name, item.userNick)
                .setText(R.id.comment_item_time, DateUtils.getRelativeTimeSpanString(
                        DateUtils2.parseDate(item.time, "yyyy-MM-dd HH:mm:ss"),
                        Calendar.getInstance().timeInMillis,
                        DateUtils.DAY_IN_MILLIS))
                .setVisible(R.id.comment_item_good_tag, ObjectUtils.equals(item.isGood, "1"))
                .setVisible(R.id.comment_item_top_tag, ObjectUtils.equals(item.isTop, "1"))
                .addOnClickListener(R.id.comment_item_like)
                .setText(R.id.comment_item_content, Html.fromHtml(item.content))

        val nameView = holder.getView<TextView>(R.id.comment_item_chapter_name)
        // setGone's flag means visible, so false collapses the chapter label for comments with no
        // chapter.
        if (item.chapter == null) {
            holder.setGone(R.id.comment_item_chapter_name, false)
        } else {
            holder.setGone(R.id.comment_item_chapter_name, true)
            nameView.text = String.format("(%s)", item.chapter?.title)
        }

        val likeView = holder.getView<IconTextView>(R.id.comment_item_like)
        // A liked comment always shows at least one like. For example, liked with likes = 0
        // displays 1, and not liked with likes = 0 displays 0.
        val likes = if (item.liked) {
            likeView.setIcon(R.drawable.ic_comment_like_fill)
            Math.max(item.likes, 1)
        } else {
            likeView.setIcon(R.drawable.ic_comment_like)
            item.likes
        }
        likeView.text = likes.toString()
        // Once liked, the view is disabled, so the same comment cannot be liked twice from the
        // row.
        likeView.isEnabled = !item.liked

        // A null or empty reply list hides the reply block. Otherwise only the first reply is
        // shown, under a fixed label.
        val hasReplies = replies != null && replies.isNotEmpty()
        holder.setVisible(R.id.comment_item_replay, hasReplies)
        if (hasReplies) {
            val reply = replies!![0]
            holder.setText(R.id.comment_item_replay_user_name, "作者")
                    .setText(R.id.comment_item_replay_content, reply.content)
        }
    }
}
