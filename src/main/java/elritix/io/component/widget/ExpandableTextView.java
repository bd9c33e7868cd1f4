package elritix.io.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import elritix.io.component.ComponentIds;

/**
 * A text block that shows at most maxLines lines (ending in an ellipsis) until {@link #toggle()}
 * opens it in full; toggling again collapses it. The framework attributes text, textSize,
 * textColor and maxLines style the inner text. An optional tip view (e.g. an arrow) shows only
 * when the text is longer than maxLines and turns upside down while expanded.
 */
public class ExpandableTextView extends FrameLayout {

    private static final int DEFAULT_MAX_LINES = 3;

    private final TextView textView;
    private final int collapsedLines;
    private View tipView;
    private boolean expanded;
    /** Whether the full text takes more than collapsedLines lines; known after measuring. */
    private boolean expandable;
    private boolean relayout = true;
    private int measuredForWidth = -1;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ComponentIds.Styleable.ExpandableTextView,
                defStyleAttr, 0);
        int textSize = a.getDimensionPixelSize(ComponentIds.Styleable.ExpandableTextView_android_textSize, -1);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        ColorStateList textColor = a.getColorStateList(ComponentIds.Styleable.ExpandableTextView_android_textColor);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        CharSequence text = a.getText(ComponentIds.Styleable.ExpandableTextView_android_text);
        collapsedLines = Math.max(1, a.getInt(ComponentIds.Styleable.ExpandableTextView_android_maxLines,
                DEFAULT_MAX_LINES));
        a.recycle();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows this text, collapsed. */
    public void setText(CharSequence text) {
        expanded = false;
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    /**
     * Expands collapsed text or collapses expanded text. Does nothing while the text fits in
     * maxLines.
     */
    public void toggle() {
        if (!expandable) {
            return;
        }
        expanded = !expanded;
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        updateTip();
        requestLayout();
    }

    /** The view that hints at more text: visible only when the text can expand. */
    public void setTipView(View tipView) {
        this.tipView = tipView;
        updateTip();
    }

    private void updateTip() {
        if (tipView == null) {
            return;
        }
        tipView.setVisibility(expandable ? VISIBLE : GONE);
        tipView.setRotation(expanded ? 180f : 0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width != measuredForWidth) {
            // Another width wraps the text into another number of lines.
            relayout = true;
        }
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        measuredForWidth = width;
        // Measure the whole text once to learn whether it is longer than the collapsed height.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        expandable = textView.getLineCount() > collapsedLines;
        if (expandable && !expanded) {
            textView.setMaxLines(collapsedLines);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        updateTip();
    }
}
