package com.norleren.comic.app.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text with an icon before it (the start compound drawable). The icon can be changed and
 * tinted.
 */
public class IconTextView extends AppCompatTextView {

    private Integer iconFilterColor;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the drawable res before the text, or no icon for 0. */
    public void setIcon(@DrawableRes int res) {
        Drawable icon = res == 0 ? null : ContextCompat.getDrawable(getContext(), res);
        setIcon(icon);
    }

    public void setIcon(Drawable icon) {
        if (icon != null) {
            icon = icon.mutate();
            if (iconFilterColor != null) {
                icon.setColorFilter(iconFilterColor, PorterDuff.Mode.SRC_IN);
            }
        }
        Drawable[] current = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, current[1], current[2], current[3]);
    }

    public Drawable getIcon() {
        return getCompoundDrawablesRelative()[0];
    }

    /** Tints the icon (the current one and those set later). */
    public void setIconFilterColor(@ColorInt int color) {
        iconFilterColor = color;
        Drawable icon = getIcon();
        if (icon != null) {
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            invalidate();
        }
    }
}
