/*
 * Shows a single status row below the comic reader list, and its look follows the state and
 * message held in stateHolder. The holder's view is inflated once from the loading layout. Every
 * bind reads stateHolder afresh, so a change to its state appears only once the item is re-bound.
 * LOADING hides the hint text. ERROR and SUCCESS show stateHolder.message, or a fixed default text
 * when the message is null.
 */
package com.norleren.comic.app.experiment.reader

import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.a.k
import com.norleren.comic.R
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.ViewState
import kotterknife.bindView

class LoadingAdapter : DelegateAdapter.Adapter<LoadingAdapter.LoadingHolder>() {

    val stateHolder = ViewState<String>()

    override fun onCreateLayoutHelper(): LayoutHelper {
        return k()
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_comic_loading, parent, false)
        return LoadingHolder(view)
    }

    override fun onBindViewHolder(holder: LoadingHolder, position: Int) {
        // Holders are recycled and the LOADING branch hides the hint, so the hint is made visible
        // again first; without this, an ERROR or SUCCESS bind after a LOADING one would leave the
        // hint hidden.
        holder.hint.visibility = View.VISIBLE
        when (stateHolder.state) {
            LoadState.LOADING -> {
                // shows the progress bar
                holder.progress.b()
                holder.hint.visibility = View.GONE
            }
            LoadState.ERROR -> {
                // hides the progress bar
                holder.progress.a()
                holder.hint.text = stateHolder.message ?: "加载失败"
            }
            LoadState.SUCCESS -> {
                holder.progress.a()
                holder.hint.text = stateHolder.message ?: "已全部加载"
            }
        }
        holder.progress
    }

    override fun getItemViewType(position: Int): Int {
        return 3
    }


    class LoadingHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progress by bindView<ContentLoadingProgressBar>(R.id.comic_loading_progress)
        val hint by bindView<TextView>(R.id.comic_loading_hint)
    }

}
