/*
 * Binds comic pages to full-width image rows in a RecyclerView. Callers fill items, set offline,
 * then notify. Each bound row shows its 1-based index and is sized to the screen width, keeping
 * the page's aspect ratio. Its image loads through Glide from a local file when offline is set and
 * that file exists, and from the page URL otherwise.
 */
package com.norleren.comic.app.component.reader

import android.content.res.Resources
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.norleren.comic.R
import com.norleren.comic.model.ComicPage
import elritix.io.component.graphic.GlideWith
import java.io.File

class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<ComicPage>()
    /**
     * When true, binding checks the app's external files directory for a downloaded copy first.
     */
    var offline = false

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        holder as PageViewHolder
        val context = holder.itemView.context
        val dir = context.getExternalFilesDir(null)

        val page = items[i]
        holder.run {
            index.visibility = View.VISIBLE
            index.text = (i + 1).toString()
            val c = container
            val w = page.width
            val h = page.height

            val width = Resources.getSystem().displayMetrics.widthPixels
            c.layoutParams.width = width
            // Height scales with the screen. A 600x900 page on a 1080-pixel-wide screen gets
            // 900*1080/600 = 1620.
            c.layoutParams.height = ((h * width).toFloat() / w).toInt()


            // The local copy is looked up under comic/, then the page's bookId, its id, and the
            // hash code of its URL.
            val file = File(dir, "comic/${page.bookId}/${page.id}/${page.url.hashCode()}")
            val uri = if (offline && file.exists()) {
                Uri.fromFile(file)
            } else {
                Uri.parse(page.url)
            }

            GlideWith.with(image)
                    .load(uri)
                    .override(page.width, page.height)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.drawable_comic_placeholder)
                    .into(image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int) =
            PageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comic_image, parent, false))

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.item_comic_image)
        val index: TextView = view.findViewById(R.id.item_comic_index)
        // The inflated root of item_comic_image is cast to FrameLayout, so that layout's root must
        // be a FrameLayout.
        val container: FrameLayout = itemView as FrameLayout
    }
}
