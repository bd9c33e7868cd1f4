package com.norleren.comic.app.widget

import android.content.Context
import android.os.SystemClock
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View

/**
 * A text that counts down to [time] (a wall-clock time in ms) once a second, showing the seconds
 * left ("59s"). At the end [time] becomes 0, the listener gets a last onTick and then onFinish.
 * It only ticks while [started], attached to a window and shown; the seconds left are read from
 * the clock, so a countdown that was hidden shows the right value again once shown.
 */
open class CountDownChronometer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface CountDownListener {
        fun onTick(chronometer: CountDownChronometer)
        fun onFinish(chronometer: CountDownChronometer)
    }

    /** The time the countdown ends at (System.currentTimeMillis() scale); 0 when finished. */
    var time: Long = 0L
    /** Set by startCountDown, cleared at the end; call [updateRunning] after changing it. */
    var started: Boolean = false
    var format: String = "%ds"

    private var listener: CountDownListener? = null
    private var attached = false
    private var running = false

    private val tickRunnable = object : Runnable {
        override fun run() {
            if (running) {
                tick()
                if (running) postDelayed(this, 1000L - SystemClock.uptimeMillis() % 1000L)
            }
        }
    }

    fun setOnChronometerTickListener(listener: CountDownListener?) {
        this.listener = listener
    }

    fun startCountDown() {
        started = true
        updateText(remaining())
        updateRunning()
    }

    fun stopCountDown() {
        started = false
        updateRunning()
    }

    /** Seconds left, rounded up. */
    fun remaining(): Long {
        val left = time - System.currentTimeMillis()
        return if (left <= 0) 0 else (left + 999) / 1000
    }

    private fun updateText(seconds: Long) {
        text = String.format(format, seconds)
    }

    internal fun tick() {
        val seconds = remaining()
        if (seconds <= 0) {
            time = 0L
            started = false
            updateRunning()
            listener?.onTick(this)
            listener?.onFinish(this)
            return
        }
        updateText(seconds)
        listener?.onTick(this)
    }

    /** Starts or stops the ticks to match started and visibility. */
    fun updateRunning() {
        val shouldRun = attached && started && isShown
        if (shouldRun != running) {
            if (shouldRun) {
                post(tickRunnable)
            } else {
                removeCallbacks(tickRunnable)
            }
            running = shouldRun
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        updateRunning()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        updateRunning()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateRunning()
    }
}
