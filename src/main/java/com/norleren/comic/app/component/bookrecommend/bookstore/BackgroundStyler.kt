/*
 * A single hook through which an implementer styles a GradientDrawable background.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore

import android.graphics.drawable.GradientDrawable

interface BackgroundStyler {
    fun applyBackground(gradientDrawable: GradientDrawable)
}
