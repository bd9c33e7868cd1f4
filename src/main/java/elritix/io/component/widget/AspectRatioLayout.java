package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import elritix.io.component.ComponentIds;

/**
 * A FrameLayout whose height follows its width. The ratio is width over height, as callers give
 * it (750 by 411 is about 1.82), so the measured height is width / ratio. ARL_aspect_ratio sets
 * it in XML; 0 (the default) measures like a plain FrameLayout.
 */
public class AspectRatioLayout extends FrameLayout {

    private float aspectRatio;

    public AspectRatioLayout(Context context) {
        this(context, null);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ComponentIds.Styleable.AspectRatioLayout,
                defStyleAttr, 0);
        aspectRatio = a.getFloat(ComponentIds.Styleable.AspectRatioLayout_ARL_aspect_ratio, 0f);
        a.recycle();
    }

    /**
     * Sets the ratio from a content size, e.g. an image's width and height. A non-positive size
     * clears it.
     */
    public void setAspectRatio(float width, float height) {
        float ratio = width > 0 && height > 0 ? width / height : 0f;
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    /**
     * Same as {@link #setAspectRatio(float, float)}: the view takes the shape of a width by height
     * box.
     */
    public void setViewWideHigh(float wide, float high) {
        setAspectRatio(wide, high);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int contentWidth = width - getPaddingLeft() - getPaddingRight();
            int height = Math.round(contentWidth / aspectRatio) + getPaddingTop() + getPaddingBottom();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
