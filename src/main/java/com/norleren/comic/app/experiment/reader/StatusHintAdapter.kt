/*
 * Shows one status item in the comic reader that switches on the integer state: 0 loading, 1
 * nothing more, 2 error with retry, 3 a chapter that must be paid for. The caller sets state,
 * message, iconRes and payInfo, and binding reads them each time the item is bound. retryListener
 * is handed to the StateView only when a holder is created, so setting it later does not reach
 * holders that already exist.
 */
package com.norleren.comic.app.experiment.reader

import android.content.res.Resources
import android.graphics.Color
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.a.k
import com.norleren.comic.R
import com.norleren.comic.app.widget.StateView
import com.norleren.comic.model.ChapterAccess
import kotterknife.bindView

class StatusHintAdapter : DelegateAdapter.Adapter<StatusHintAdapter.StatusHolder>() {


    var state: Int = 0
    var message: CharSequence? = null
    var iconRes: Int? = null
    var payInfo: ChapterAccess? = null
    var retryListener: View.OnClickListener? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return k().apply {
            // The ratio is the whole screen's width over its height; on a 1080 by 1920 display it
            // is 1080 / 1920 = 0.5625.
            val displayMetrics = Resources.getSystem().displayMetrics
            // aspect ratio of the screen
            a(displayMetrics.widthPixels * 1.0f / displayMetrics.heightPixels)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusHolder {
        return StatusHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_comic_status_hint, parent, false))
                .apply {
                    stateView.setOnRetryListener(retryListener)
                }
    }

    override fun onBindViewHolder(holder: StatusHolder, position: Int) {
        when (state) {
            // nothing more to show
            1 -> {
                // A null iconRes falls back to the common empty drawable, and a null message falls
                // back to a fixed default text.
                iconRes?.let{
                    holder.stateView.showImage(it, message ?: "已经到头了")
                } ?: holder.stateView.showImage(R.drawable.ic_empty_common, message ?: "已经到头了")
            }
            // loading failed
            2 -> {
                holder.stateView.showError()
            }
            // loading
            0 ->{
                holder.stateView.showLoading(message ?: "正在加载")
            }
            // chapter has to be paid for
            3 -> {
                // The pay fields are filled only when payInfo is set; with a null payInfo the
                // content keeps whatever text the recycled holder last had.
                holder.stateView.showContent()
                payInfo?.let{ payInfo ->
                    val context = holder.itemView.context
                    with(payInfo){
                        holder.chapterName.text = chapterName
                        holder.price.text =String.format("%s%s",this.price, context.getString(R.string.coin_unit))
                        var spannable = SpannableString(String.format("余额: %s%s | %s%s", coin, context.getString(R.string.coin_unit), premium, context.getString(R.string.premium_unit)))
                        // Grays the first three characters, which are the label before the
                        // balance, and then the first "|" separator; indexOf finds the first bar,
                        // so a bar inside the coin text would move the second span.
                        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0,3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), spannable.indexOf("|"),spannable.indexOf("|") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        holder.surplus.text = spannable
                        // When not logged in, the button gets the login text; otherwise the price
                        // must be strictly below coin plus premium for the first text, so price 50
                        // with coin 30 and premium 20 gives 50 < 50, which is false, and the
                        // subscribe text.
                        holder.btnPos.text = if (!isLogin) "登陆查看" else this@StatusHintAdapter.payInfo?.run {
                            if (price < coin + premium) "立即充值" else "订阅立即看"
                        } ?: "订阅立即看"
                    }
                }
            }
            else ->{

            }

        }
    }

    /**
     * 本列表只有一个item
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 2
    }

    class StatusHolder(view: View) : RecyclerView.ViewHolder(view) {
        val stateView by bindView<StateView>(R.id.comic_state_layout)
        val chapterName by bindView<TextView>(R.id.status_hint_chapter_name)
        private val chapterInfo by bindView<TextView>(R.id.status_hint_chapter_info)
        private val hint by bindView<TextView>(R.id.status_hint_hint)
        val surplus by bindView<TextView>(R.id.status_hint_surplus)
        private val autoPay by bindView<AppCompatCheckBox>(R.id.status_hint_auto_pay)
        val price by bindView<TextView>(R.id.status_hint_price)
        val btnPos by bindView<Button>(R.id.status_hint_btn_pos)
    }


}
