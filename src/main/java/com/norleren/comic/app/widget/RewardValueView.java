/*
 * Draws a title line above a subtitle line, each centered across the view, with sizes, color and
 * gap read from XML attributes. onMeasure adds the two font line heights, the gap and the vertical
 * padding, and onDraw places the lines with the same heights, so the two stay in step. A missing
 * title or subtitle counts as zero width but still takes up its line height.
 */
package com.norleren.comic.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.norleren.comic.app.R;

public class RewardValueView extends View {

  private int gap;
  private CharSequence title;
  private CharSequence subtitle;
  private int titleSize;
  private int subtitleSize;
  private Paint paint;
  private int textColor;

  public RewardValueView(Context context) {
    this(context, null);
  }

  public RewardValueView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RewardValueView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RewardValueView);
    // Size defaults of 16 are raw pixels.
    title = array.getText(R.styleable.RewardValueView_rv_title);
    subtitle = array.getText(R.styleable.RewardValueView_rv_subtitle);
    titleSize = array.getDimensionPixelSize(R.styleable.RewardValueView_rv_titleSize, 16);
    subtitleSize = array.getDimensionPixelSize(R.styleable.RewardValueView_rv_subtitleSize, 16);
    textColor = array.getColor(R.styleable.RewardValueView_rv_textColor, Color.BLACK);
    gap = array.getDimensionPixelSize(R.styleable.RewardValueView_rv_gap, 0);
    array.recycle();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(textColor);
  }

  float getTextHeight(Paint p) {
    Paint.FontMetrics fontMetrics = p.getFontMetrics();
    // Uses the font's top and bottom extents, so the height is the same whether or not text is
    // present.
    return fontMetrics.bottom - fontMetrics.top;
  }

  float measureTextWidth(Paint paint, CharSequence text) {
    return null == text ? 0 : paint.measureText(text, 0, text.length());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Size is set again on every draw because onMeasure leaves the shared paint at the subtitle
    // size.
    paint.setColor(textColor);
    paint.setTextSize(titleSize);

    float width = measureTextWidth(paint, title);
    // Centering uses the whole measured width, not the padded area: a width of 200 and a text
    // width of 80 give left 60.
    int left = (int) ((getMeasuredWidth() - width) / 2f);
    // ascent is negative, so negating it puts the baseline one ascent below the top padding.
    int top = (int) (getPaddingTop() + (-paint.ascent()));
    if (title != null) {
      canvas.drawText(title, 0, title.length(), left, top, paint);
    }
    // draw subtitle
    top = (int) (getPaddingTop() + gap + getTextHeight(paint));
    paint.setTextSize(subtitleSize);

    width = measureTextWidth(paint, subtitle);
    left = (int) ((getMeasuredWidth() - width) / 2f);
    top = (int) (top + (-paint.ascent()));
    if (subtitle != null) {
      canvas.drawText(subtitle, 0, subtitle.length(), left, top, paint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int paddingTop = getPaddingTop();
    int paddingRight = getPaddingRight();
    int paddingLeft = getPaddingLeft();
    int paddingBottom = getPaddingBottom();

    paint.setTextSize(titleSize);
    float textHeight = getTextHeight(paint);
    float width = measureTextWidth(paint, title);
    paint.setTextSize(subtitleSize);
    textHeight += getTextHeight(paint);
    width = paddingRight + paddingLeft + Math.max(width, measureTextWidth(paint, subtitle));
    float height = paddingTop + paddingBottom + textHeight + gap;
    Drawable bg = getBackground();
    if (bg != null) {
      // A taller background wins: lines of 20 and 15 px, a gap of 4 and padding of 8 on each side
      // give 55, which 60 px background bounds raise to 60.
      height = Math.max(bg.getBounds().height(), height);
    }
    // resolveSize keeps an exact spec size and caps the wanted size at an at-most limit.
    setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
        resolveSize((int) height, heightMeasureSpec));
  }
}
