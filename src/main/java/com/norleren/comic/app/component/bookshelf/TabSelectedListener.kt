/*
 * Styles tab custom views on selection changes: the selected tab's text grows to 16sp and its
 * marker gets the rounded border, while a deselected tab drops to 14sp with a transparent marker.
 */
package com.norleren.comic.app.component.bookshelf

import android.graphics.Color
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.widget.TextView
import com.norleren.comic.R

internal class TabSelectedListener : TabLayout.OnTabSelectedListener {

    /**
     * Null checks cover tabs without a custom view, which are left unchanged.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val text = tab?.customView?.findViewById<TextView>(R.id.tab_text)
        text?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val select = tab?.customView?.findViewById<TextView>(R.id.tab_select)
        select?.setBackgroundResource(R.drawable.bg_border_round_write)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val text = tab?.customView?.findViewById<TextView>(R.id.tab_text)
        text?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val select = tab?.customView?.findViewById<TextView>(R.id.tab_select)
        select?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
