package com.norleren.comic.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a child (a cover image) and draws a soft shadow below it. The layout keeps a margin of
 * the shadow's radius around the child for the shadow to show.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float shadowRadius;
    private float shadowDy;
    private int shadowColor = Color.argb(0x55, 0, 0, 0);

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        shadowDy = shadowRadius / 3;
        // the blur of setShadowLayer needs software drawing
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        updatePaint();
        int pad = (int) Math.ceil(shadowRadius);
        setPadding(pad, pad, pad, pad + (int) Math.ceil(shadowDy));
    }

    private void updatePaint() {
        // an opaque fill is needed for the shadow to be drawn; the child covers it
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        updatePaint();
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawRect(rect, shadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
