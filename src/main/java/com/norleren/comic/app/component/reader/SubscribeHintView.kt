/*
 * A frame view for a chapter subscription prompt. Setters fill the title, price, surplus and
 * submit-button texts, and a single registered listener is called when the submit button is
 * clicked.
 */
package com.norleren.comic.app.component.reader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.norleren.comic.R

class SubscribeHintView(
        context: Context,
        attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        // the layout has to be in place before the views below are looked up
        View.inflate(context, R.layout.layout_subscribe_hint, this)
    }

    /**
     * Property initializers and init blocks run top to bottom, which is why the inflate block sits
     * above these lookups.
     */
    private val submitButton: Button = findViewById(R.id.subscribe_btn_pos)
    private val titleView: TextView = findViewById(R.id.subscribe_chapter_name)
    private val priceView: TextView = findViewById(R.id.subscribe_price)
    private val surplusView: TextView = findViewById(R.id.subscribe_surplus)
    private val autoPayBox: CheckBox = findViewById(R.id.subscribe_auto_pay)

    /**
     * The value is only stored here. setSubmitText updates it together with the button label.
     */
    var canSubscribe = false
        set(value) {
            field = value
        }

    private var submitListener: OnSubmitClickListener? = null

    init {
        // A click with no listener set does nothing. The listener gets the checkbox state at click
        // time, not the canSubscribe property.
        submitButton.setOnClickListener { submitListener?.onSubmit(autoPayBox.isChecked) }
    }

    /**
     * This sets the label and the flag in one call. It does not change whether the button is
     * clickable.
     */
    fun setSubmitText(text: CharSequence, canSubscribe: Boolean) {
        submitButton.text = text
        this.canSubscribe = canSubscribe
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnSubmitClickListener(listener: OnSubmitClickListener) {
        this.submitListener = listener
    }

    fun setPriceText(text: CharSequence) {
        priceView.text = text
    }

    fun setSurplusText(text: CharSequence) {
        surplusView.text = text
    }

    fun setTitleText(text: CharSequence) {
        titleView.text = text
    }

    interface OnSubmitClickListener {
        fun onSubmit(autoPay: Boolean)
    }
}
