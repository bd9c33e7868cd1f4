/*
 * Extends RecyclerView to keep a shown or hidden flag for the reader controls and to report each
 * change through OnResponseListener. Scrolling drives the flag: a step with dy above the touch
 * slop inside the scroll range hides the controls, and reaching either edge zone shows them. A
 * confirmed single tap inside responseArea toggles the flag. The area is centered in the view
 * lazily, on the first tap after it is set.
 */
package com.norleren.comic.app.component.reader

import android.content.Context
import android.graphics.RectF
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import elritix.io.component.util.DimensionUtil

class ComicList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Stays false until responseArea has been centered; setResponseArea clears it so the next tap
     * centers the new rect.
     */
    private var isResponseAreaSet = false
    private var responseListener: OnResponseListener? = null
    private val gestureListener = GestureListener(this)
    private val gestureDetector: GestureDetector by lazy { GestureDetector(context, gestureListener) }
    private val responseArea = RectF()
    private val touchSlop: Int by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    /**
     * Starts hidden. Only showControls, hideControls and setShowing change it.
     */
    private var state = STATE_HIDDEN


    interface OnResponseListener {
        fun onShow()
        fun onHide()
    }


    init {
        addOnScrollListener(ScrollListener())
    }

    fun setOnResponseListener(listener: OnResponseListener) {
        responseListener = listener
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
            super.onScrollStateChanged(view, newState)
            // When scrolling stops in an edge zone, or the content cannot scroll, the state is
            // forced to shown and onShow fires even if the controls were already shown, unlike
            // showControls.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isInScrollRange()) {
                setShowing()
                responseListener?.onShow()
            }
        }

        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(view, dx, dy)

            if (!isInScrollRange()) {
                showControls()
                return
            }
            // Only a positive dy larger than the slop hides the controls; scrolling the other way
            // inside the range leaves them as they are.
            if (dy > touchSlop) {
                hideControls()
            }
        }

    }

    inner class GestureListener(private val view: ComicList) : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // The measured size is read at tap time, after layout, so the centering uses the real
            // view size.
            if (!isResponseAreaSet) {
                centerResponseArea(measuredWidth, measuredHeight)
            }
            if (responseArea.contains(e.x, e.y)) {
                view.refreshState()
            }
            return super.onSingleTapConfirmed(e)
        }
    }

    /**
     * offset moves the rect from where it already is, so the result is centered only if the rect
     * starts at left 0, top 0. Example: a rect of 0,0,200,300 in a 1080x1920 view gives dx 440 and
     * dy 810, so the rect becomes 440,810,640,1110.
     */
    private fun centerResponseArea(width: Int, height: Int) {
        val dx = (width - responseArea.width()) / 2
        val dy = (height - responseArea.height()) / 2
        responseArea.offset(dx, dy)
        isResponseAreaSet = true
    }

    private fun refreshState() {
        when (state) {
            STATE_SHOWN -> hideControls()
            STATE_HIDDEN -> showControls()
        }
    }

    private fun isInScrollRange(): Boolean {
        return isVerticalScrollInRange()
    }

    private fun setShowing() {
        state = STATE_SHOWN
    }

    private fun showControls() {
        if (state == STATE_SHOWN) {
            return
        }
        state = STATE_SHOWN
        responseListener?.onShow()
    }

    /**
     * Hiding only happens inside the scroll range, so a tap near either edge, or on content that
     * fits the view, cannot hide the controls.
     */
    private fun hideControls() {
        if (state == STATE_HIDDEN) {
            return
        }
        if (isVerticalScrollInRange()) {
            state = STATE_HIDDEN
            responseListener?.onHide()
        }
    }

    // True when the list is scrolled away from both the top and the bottom edge
    private fun isVerticalScrollInRange(): Boolean {
        val offset = computeVerticalScrollOffset()
        val range = computeVerticalScrollRange() - computeVerticalScrollExtent()
        // A range of 0 means the content fits in the view. It counts as out of range, so the
        // controls stay shown.
        if (range == 0) {
            return false
        }
        // until excludes the upper bound. Example: if the thresholds convert to 144 and 348 px and
        // the range is 2000, offsets 144 through 1651 are in range.
        return offset in DimensionUtil.dipToPx(BOARD_MIN_THRESHOLD) until (range - DimensionUtil.dipToPx(BOARD_MAX_THRESHOLD))
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Because of the short-circuit, RecyclerView's own touch handling runs only for events the
        // gesture detector does not consume.
        return gestureDetector.onTouchEvent(e) || super.onTouchEvent(e)
    }


    /**
     * A layout is requested only if an area had already been centered. Either way, the next tap
     * centers the new rect.
     */
    fun setResponseArea(rectF: RectF) {
        val reset = isResponseAreaSet
        isResponseAreaSet = false
        responseArea.set(rectF)
        if (reset) {
            requestLayout()
        }
    }

    companion object {
        private const val BOARD_MIN_THRESHOLD = 48
        private const val BOARD_MAX_THRESHOLD = 116
        private const val STATE_SHOWN = 1
        private const val STATE_HIDDEN = 2
    }
}
