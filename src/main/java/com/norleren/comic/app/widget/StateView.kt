/*
 * Wraps the children given in the layout XML in one inner frame and lays a status panel (image,
 * progress bar, hint, retry button) over it, showing loading, image, retry or content. The
 * constructor reads the starting status, image, hint and hint colour from XML attributes.
 * onFinishInflate then moves the children into the frame and applies that status. Each show call
 * goes through setStatus, which hides everything and re-shows only what the chosen state needs.
 */
package com.norleren.comic.app.widget

import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ContentLoadingProgressBar
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norleren.comic.R

open class StateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        /**
         * init stores the raw state_status integer into status, so XML values are read against
         * these; an unknown number reaches setStatus's else branch and shows the content.
         */
        private const val STATUS_LOADING = 0
        private const val STATUS_IMAGE = 1
        private const val STATUS_RETRY = 2
        private const val STATUS_CONTENT = 3
    }

    private var status: Int = STATUS_LOADING

    fun getStatus(): Int = status

    val mImageView: ImageView by lazy { mStatusLayout.findViewById<ImageView>(R.id.state_view_image) }
    private val mProgress: ContentLoadingProgressBar by lazy { mStatusLayout.findViewById<ContentLoadingProgressBar>(R.id.state_view_progress) }
    val mHint: TextView by lazy { mStatusLayout.findViewById<TextView>(R.id.state_view_hint) }
    private val mRetry: Button by lazy { mStatusLayout.findViewById<Button>(R.id.state_view_retry) }
    /**
     * The lazies above all resolve through this one inflated panel. They are declared before init,
     * so their delegates exist when init first touches mImageView, and that access is what
     * triggers the inflate.
     */
    private val mStatusLayout: ConstraintLayout by lazy { View.inflate(context, R.layout.widget_layout_state, null) as ConstraintLayout }

    init {
        val ta = context.obtainStyledAttributes(attrs, com.norleren.comic.app.R.styleable.StateView)
        status = ta.getInt(com.norleren.comic.app.R.styleable.StateView_state_status, STATUS_LOADING)
        val imageResource = ta.getDrawable(com.norleren.comic.app.R.styleable.StateView_state_image)
        val hint = ta.getText(com.norleren.comic.app.R.styleable.StateView_state_hint)
        val hintTextColor = ta.getColor(com.norleren.comic.app.R.styleable.StateView_state_hintColor, Color.DKGRAY)

        mImageView.setImageDrawable(imageResource)
        mHint.text = hint
        mHint.setTextColor(hintTextColor)
        ta.recycle()
    }

    fun showContent() {
        if (status != STATUS_CONTENT) setStatus(STATUS_CONTENT)
    }

    fun showImage(@DrawableRes resId: Int, hint: CharSequence) {
        val drawable = ContextCompat.getDrawable(context, resId)
        if (status != STATUS_IMAGE) setStatus(STATUS_IMAGE)
        mImageView.setImageDrawable(drawable)
        mHint.text = hint
    }

    /**
     * Leaves image and hint as they were, so the retry panel shows whatever the last showImage
     * call or the XML attributes set.
     */
    fun showError() {
        if (status != STATUS_RETRY) setStatus(STATUS_RETRY)
    }

    fun showLoading(hint: CharSequence) {
        if (status != STATUS_LOADING) setStatus(STATUS_LOADING)
        mHint.text = hint
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val frameLayout = FrameLayout(context)
        // childCount is read once when the range is built, so the loop runs once per child present
        // at the start.
        for (i in 0 until childCount) {
            // removing a child shifts the rest down, so the next one is always first
            val childAt = getChildAt(0)
            removeView(childAt)
            frameLayout.addView(childAt) // 复原之前的孩子
        }

        removeAllViews()
        addView(frameLayout) // 包含, 之前的内容试图

        addView(mStatusLayout)
        // The lambda reads retryListener at click time, so setOnRetryListener works before or
        // after inflation; with no listener a click does nothing.
        mRetry.setOnClickListener { view -> if (retryListener != null) retryListener!!.onClick(view) }
        setStatus(status)
    }

    private var retryListener: View.OnClickListener? = null

    fun setOnRetryListener(listener: View.OnClickListener?) {
        this.retryListener = listener
    }

    /**
     * Needs the content frame at child 0, which only onFinishInflate puts there. The status panel
     * itself is never hidden, only the four views looked up from it, so in content state it stays
     * on top with nothing visible.
     */
    open fun setStatus(status: Int) {
        this.status = status
        val childAt = getChildAt(0)
        childAt.hide()
        // Kotlin prefers a member over an extension, so this is the progress bar's own hide(),
        // unlike the cast used when showing it.
        mProgress.hide()
        mHint.hide()
        mRetry.hide()
        mImageView.hide()
        val target = when (status) {
            STATUS_CONTENT -> {
                getChildAt(0)
            }
            STATUS_LOADING -> {
                // the View extension, not the progress bar's own show()
                (mProgress as View).show()
                mHint
            }
            STATUS_RETRY -> {
                mImageView.show()
                mHint.show()
                mRetry
            }
            STATUS_IMAGE -> {
                mImageView.show()
                mHint
            }
            else -> getChildAt(0)
        }
        target.show()
    }
}
