/*
 * Makes its own measured height taller by the top system-window inset, so its background reaches
 * under the status bar while its children keep their original measured height. The insets listener
 * keeps the insets only when fitsSystemWindows is set, requests layout only when they change, and
 * returns them unchanged.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import elritix.io.component.view.HeaderFitStatusBarBehavior;

/**
 * 把背景色绘制到system statusBar区域
 */

@CoordinatorLayout.DefaultBehavior(HeaderFitStatusBarBehavior.class)
public class FitSystemLayout extends FrameLayout {

    /**
     * Null while fitsSystemWindows is off or before any insets arrive, so onMeasure adds nothing.
     */
    private WindowInsetsCompat lastInsets;

    public FitSystemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewCompat.setOnApplyWindowInsetsListener(this, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                return applyWindowInsets(insets);
            }
        });
    }

    static boolean objectEquals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        WindowInsetsCompat newInsets = null;
        if (ViewCompat.getFitsSystemWindows(this)) {
            newInsets = insets;
        }
        // Comparing first stops repeated identical insets from forcing a layout each time.
        if (!objectEquals(lastInsets, newInsets)) {
            lastInsets = newInsets;
            requestLayout();
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // E.g. a measured height of 200 and a top inset of 72 give 272.
        setMeasuredDimension(getMeasuredWidth(), (lastInsets == null ? 0 : lastInsets.getSystemWindowInsetTop()) + height);
    }
}
