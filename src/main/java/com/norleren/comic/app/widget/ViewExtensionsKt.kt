/*
 * Visibility shortcuts; hide uses GONE, so hidden views give up their layout space.
 */
package com.norleren.comic.app.widget

import android.view.View

fun View.hide(){
    visibility = View.GONE
}

fun View.show(){
    visibility = View.VISIBLE
}
