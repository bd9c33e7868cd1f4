/*
 * Fills a five-column grid of navigation icons from Menu2 items and loads each icon with Glide. A
 * click resolves in order. First it tries the item's app link through the navigation intent, if
 * some activity can take it. Otherwise the item's url is matched against pay and ranking patterns
 * that open those screens directly, and anything else is wrapped as a link URI for the navigation
 * intent.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.norleren.comic.R
import com.norleren.comic.app.component.payment.PayActivity
import com.norleren.comic.app.component.ranking.RankingActivity
import com.norleren.comic.domain.model.Menu2
import config.ApiUrlBuilder
import config.AppConfig
import elritix.io.component.graphic.GlideWith

class StoreNavigationAdapter : DelegateAdapter.Adapter<StoreNavigationAdapter.NavigationViewHolder>() {

    /**
     * Read by position both at bind and at click time, so a listener uses whatever item sits at
     * its position when tapped.
     */
    val items = ArrayList<Menu2>()

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Five columns: seven items, for example, lay out as rows of 5 and 2.
        val gridHelper = GridLayoutHelper(5)
        return gridHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationViewHolder {
        val inflaterView = LayoutInflater.from(parent.context).inflate(R.layout.item_comic_store_navigation, parent, false)
        // The root is made clickable so it receives the listener that is set on each bind.
        inflaterView.isClickable = true
        return NavigationViewHolder(inflaterView)
    }

    override fun onBindViewHolder(holder: NavigationViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = items[position]
        // Each bind replaces the previous listener with one that stores the position, not the
        // item.
        holder.itemView.setOnClickListener(NavigationClickListener(this, position, context))
        GlideWith.with(context)
            .load(item.icon)
            .into(holder.icon)
    }

    override fun getItemCount(): Int = items.size

    class NavigationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.store_item_navigation_icon)
    }

    private class NavigationClickListener internal constructor(
        private val adapter: StoreNavigationAdapter,
        private val position: Int,
        private val context: Context
    )
        : View.OnClickListener {

        override fun onClick(v: View) {
            val item = adapter.items[position]
            // A null or empty appLink skips straight to the URL routing below.
            if (!TextUtils.isEmpty(item.appLink)) {
                // The app link becomes the path under the js_bridge_navigator_host string
                // resource, whereas the URL fallback uses AppConfig.navigatorHost.
                val scheme = Uri.Builder().scheme(context.getString(R.string.js_bridge_scheme))
                    .authority(context.getString(R.string.js_bridge_navigator_host))
                    .path(item.appLink)
                    .build()
                val intent = Intent(ApiUrlBuilder.ACTION_NAVIGATION, scheme)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                val packageManager = context.packageManager
                val resolveInfos = packageManager.queryIntentActivities(intent, 0)
                // only open the app link when some activity can handle it
                if (resolveInfos != null && resolveInfos.isNotEmpty()) {
                    context.startActivity(intent)
                    return
                }
            }

            val url = item.url
            if (Regex("http[s]?://hai\\.[a-zA-Z0-9\\-]+\\.com/pay\\b(/?.*)?").matches(url)) {
                PayActivity.start(context)
            } else if (Regex("http[s]?://hai.mh\\.[a-zA-Z0-9\\-]+\\.com/top\\b/?").matches(url)) {
                RankingActivity.start(context)
            } else {
                // Everything else is wrapped as
                // <js_bridge_scheme>://<navigatorHost>/link?url=<url>, the same form the header
                // banner uses.
                val uri = Uri.Builder().scheme(context.getString(R.string.js_bridge_scheme))
                    .authority(AppConfig.navigatorHost)
                    .path("link")
                    .appendQueryParameter("url", item.url)
                    .build()
                val intent = Intent(ApiUrlBuilder.ACTION_NAVIGATION, uri)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                context.startActivity(intent)
            }
        }
    }
}
