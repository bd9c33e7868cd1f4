/*
 * Drives the single header cell of the bookstore list, which holds a banner of entrances and a
 * "latest read" strip with a close button. The public bannerItems, latestRead and pendingBind are
 * read at bind time: banners are pushed into the view only when pendingBind is set, and the flag
 * is then cleared. Banner clicks open a book's detail page or route a link through a navigation
 * intent. Tapping the strip opens the reader at the last chapter read. The close button slides the
 * strip out and clears headerVisible, so later binds no longer show it.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.norleren.comic.R
import com.norleren.comic.app.component.bookdetail.BookDetailActivity
import com.norleren.comic.app.component.bookrecommend.bookstore.StoreBannerItem
import com.norleren.comic.app.component.bookrecommend.bookstore.widget.BannerView
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Entrance
import config.ApiUrlBuilder
import config.AppConfig

class BookstoreHeaderAdapter : DelegateAdapter.Adapter<BookstoreHeaderAdapter.StoreHeaderViewHolder>() {

    /**
     * One set is reused for close clicks; only the first click adds a translation to it.
     */
    private val slideOutAnimation = AnimationSet(true)

    /**
     * When null, binds never show the strip and a tap on it does nothing.
     */
    var latestRead: BookProgress? = null

    // set when new banner items are waiting to be pushed into the banner view
    var pendingBind = false
    /**
     * Nothing shown here sets this back to true, so after one close the strip stays hidden for
     * this adapter's lifetime.
     */
    private var headerVisible = true

    /**
     * The list itself is handed to the banner's setData, and an empty list is never pushed.
     */
    val bannerItems: MutableList<StoreBannerItem> = ArrayList()

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A single-item layout, matching getItemCount's fixed count of 1.
        val linearLayoutHelper = SingleLayoutHelper()
        return linearLayoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreHeaderViewHolder {
        val context = parent.context
        val inflaterView = LayoutInflater.from(context).inflate(R.layout.comic_store_header, parent, false)
        val viewHolder = StoreHeaderViewHolder(inflaterView)

        // Listeners are attached once per holder, not on each bind; they keep the adapter, so they
        // read its current state when clicked.
        viewHolder.banner.setOnItemClickListener(StoreBannerClickListener(context))
        viewHolder.latelyReadGroup.setOnClickListener(LatelyReadClickListener(this@BookstoreHeaderAdapter, context))
        viewHolder.closeButton.setOnClickListener(LatelyReadCloseListener(this@BookstoreHeaderAdapter, viewHolder))
        // A new holder's banner is empty, so the items already held are pushed again.
        pendingBind = pendingBind || bannerItems.isNotEmpty()

        return viewHolder
    }

    override fun onBindViewHolder(holder: StoreHeaderViewHolder, position: Int) {
        // Both checks are needed: if pendingBind is set while the list is empty, the flag stays
        // set, so a later bind that has items still pushes them.
        if (bannerItems.isNotEmpty() && pendingBind) {
            holder.banner.setData(bannerItems)
            pendingBind = false
        }
        latestRead?.let {
            if (headerVisible) {
                holder.latelyReadText.text = String.format("最近阅读: %s", it.book.name)

                // Shifts the group right by its current width, which is 0 before the view is first
                // laid out; the close animation's end callback applies the opposite offset.
                holder.latelyReadGroup.offsetLeftAndRight(holder.latelyReadGroup.width)
                holder.latelyReadGroup.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int = 1

    private class LatelyReadClickListener internal constructor(
        private val adapter: BookstoreHeaderAdapter,
        private val context: Context
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            adapter.latestRead?.let {
                // The book id and lastReadChapter are passed to the reader unchanged.
                ReaderActivity.start(context, it.book.id, it.lastReadChapter)
            }
        }
    }

    private class LatelyReadCloseListener internal constructor(
        private val adapter: BookstoreHeaderAdapter,
        private val header: StoreHeaderViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Once headerVisible is false, every later click returns here without touching the
            // shared animation set.
            if (!adapter.headerVisible) return
            // X moves from 0 to -1 of the view's own width, so the strip slides fully off to the
            // left over 200 ms while Y stays unchanged.
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
            translateAnimation.duration = 200
            // fillAfter keeps the strip drawn at its slid-out position after the 200 ms instead of
            // snapping back.
            adapter.slideOutAnimation.fillAfter = true
            adapter.slideOutAnimation.addAnimation(translateAnimation)

            adapter.slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationStart(animation: Animation) {}

                // The animation only moves what is drawn, so the end callback shifts the real
                // bounds and sets GONE, and the strip stops taking space and clicks.
                override fun onAnimationEnd(animation: Animation) {
                    header.latelyReadGroup.offsetLeftAndRight(-header.latelyReadGroup.width)
                    header.latelyReadGroup.visibility = View.GONE
                }

            })
            header.latelyReadGroup.startAnimation(adapter.slideOutAnimation)

            // This is set as soon as the animation starts, not when it ends, so a second tap
            // during the 200 ms is ignored.
            adapter.headerVisible = false
        }
    }

    class StoreHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: BannerView = itemView.findViewById(R.id.comic_store_banner)
        val latelyReadText: TextView = itemView.findViewById(R.id.comic_store_lately_read)
        val closeButton: ImageView = itemView.findViewById(R.id.lately_read_close)
        val latelyReadGroup: LinearLayoutCompat = itemView.findViewById(R.id.comic_store_lately_group)
    }

    private class StoreBannerClickListener internal constructor(private val context: Context) : BannerView.OnItemClickListener2 {

        override fun onItemClick(item: Any?) {
            // The cast expects the Entrance that StoreBannerItem returns as its value.
            val entrance = item as Entrance
            // Entrance types other than BOOK and LINK are ignored.
            when (entrance.type) {
                "BOOK" -> BookDetailActivity.start(context, entrance.id)
                "LINK" -> {
                    val url = entrance.url
                    if (Regex("http[s]?://hai\\.mh\\.[a-zA-Z0-9\\-]+\\.com/pay\\b(/?.*)?").matches(url)) {
                        return
                    }

                    // Any other URL becomes <js_bridge_scheme>://<navigatorHost>/link?url=<url>,
                    // and appendQueryParameter encodes the original URL.
                    val uri = Uri.Builder().scheme(context.getString(R.string.js_bridge_scheme))
                        .authority(AppConfig.navigatorHost)
                        .path("link")
                        .appendQueryParameter("url", entrance.url)
                        .build()
                    val intent = Intent(ApiUrlBuilder.ACTION_NAVIGATION, uri)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    context.startActivity(intent)
                }
            }
        }
    }
}
