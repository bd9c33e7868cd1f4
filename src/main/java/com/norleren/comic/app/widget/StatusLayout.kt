package com.norleren.comic.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.norleren.comic.R

/**
 * A [StateView] whose statuses are 0 loading, 1 empty, 2 error and 3 content (the same values
 * as StateView's loading, image, retry and content).
 *
 * An empty view set with [setEmptyView] replaces StateView's image hint for status 1. Status 2
 * shows an error view (layout_status_error, inflated when first needed) with a hint ([setErrorHintText]), a retry and a
 * close button (ids status_error_hint, status_error_retry, status_error_close).
 */
open class StatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StateView(context, attrs) {

    companion object {
        const val STATUS_LOADING = 0
        const val STATUS_EMPTY = 1
        const val STATUS_ERROR = 2
        const val STATUS_CONTENT = 3
    }

    var emptyView: View? = null
        private set
    var errorView: View? = null
        private set
    var retryClickListener: View.OnClickListener? = null
        private set
    var closeClickListener: View.OnClickListener? = null
        private set
    var errorHint: CharSequence? = "加载失败"
        private set

    /** Takes the place of the default empty hint for status 1. */
    fun setEmptyView(view: View?) {
        emptyView?.let { removeView(it) }
        emptyView = view
        if (view != null) {
            view.visibility = if (getStatus() == STATUS_EMPTY) View.VISIBLE else View.GONE
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        if (childCount > 1 && getStatus() == STATUS_EMPTY) setStatus(STATUS_EMPTY)
    }

    fun setOnRetryClickListener(listener: View.OnClickListener?) {
        retryClickListener = listener
        // StateView's own retry button (shown when no error view is used) calls it too
        setOnRetryListener(listener)
        errorView?.findViewById<View>(R.id.status_error_retry)?.setOnClickListener(listener)
    }

    fun setOnCloseClickListener(listener: View.OnClickListener?) {
        closeClickListener = listener
        errorView?.findViewById<View>(R.id.status_error_close)?.let {
            it.setOnClickListener(listener)
            it.visibility = if (listener != null) View.VISIBLE else View.GONE
        }
    }

    fun setErrorHintText(hint: CharSequence?) {
        errorHint = hint
        errorView?.findViewById<TextView>(R.id.status_error_hint)?.text = hint
    }

    private fun createErrorView(): View {
        val layout = View.inflate(context, R.layout.layout_status_error, null)
        layout.isClickable = true
        layout.findViewById<TextView>(R.id.status_error_hint).text = errorHint
        layout.findViewById<View>(R.id.status_error_retry).setOnClickListener(retryClickListener)
        val close = layout.findViewById<View>(R.id.status_error_close)
        close.setOnClickListener(closeClickListener)
        close.visibility = if (closeClickListener != null) View.VISIBLE else View.GONE
        addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return layout
    }

    /**
     * StateView switches its content and hint views; then the custom empty view or the error view
     * takes the place of StateView's hint layer (child 1) for statuses 1 and 2.
     */
    override fun setStatus(status: Int) {
        super.setStatus(status)
        val custom: View? = when (status) {
            STATUS_EMPTY -> emptyView
            STATUS_ERROR -> errorView ?: createErrorView().also { errorView = it }
            else -> null
        }
        emptyView?.visibility = if (custom != null && custom === emptyView) View.VISIBLE else View.GONE
        errorView?.visibility = if (custom != null && custom === errorView) View.VISIBLE else View.GONE
        if (childCount > 1) {
            getChildAt(1).visibility = if (custom == null) View.VISIBLE else View.GONE
        }
    }
}
