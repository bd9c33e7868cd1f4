/*
 * Draws a run of text in a monospace face inside a rounded box, filled and outlined; it is used
 * around each digit pair of the countdown. getSize measures the text, adds padding and stroke, and
 * stores the box width in the shared rect. draw then reuses that width, so getSize must run before
 * draw on the same instance. Each span keeps its own Paint and copies the text paint into it on
 * every call.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import elritix.io.component.util.DimensionUtil;

public final class RoundedTagSpan extends ReplacementSpan {

  private int strokeColor;
  private int fillColor;
  private int textColor;

  private float[] padding;
  private Paint paint;
  private RectF rect;
  private float strokeWidth;
  private float radius;

  /**
   * Red outline and text on a white fill; the byte-argument constructor picks the other color set.
   */
  RoundedTagSpan() {
    this(Color.RED, Color.WHITE, Color.RED);
  }

  public RoundedTagSpan(byte b) {
    this(Color.WHITE, 0xffee382f, Color.WHITE);
  }

  private RoundedTagSpan(int strokeColor, int fillColor, int textColor) {
    this.strokeColor = strokeColor;
    this.fillColor = fillColor;
    this.textColor = textColor;
    this.padding = new float[]{2f, 2f, 2f, 2f};
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rect = new RectF();
    strokeWidth = 2;
    radius = DimensionUtil.dpToPx(2);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
      int bottom, Paint paint) {
    this.paint.reset();
    this.paint.set(paint);
    this.paint.setTypeface(Typeface.MONOSPACE);
    this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    this.paint.setStrokeWidth(strokeWidth);

    // The box is inset by the stroke width on every side so the outline stays inside the measured
    // width.
    rect.set(x + strokeWidth, top + strokeWidth, x + rect.right - strokeWidth,
        bottom - strokeWidth);

    // A transparent fill and a -1 stroke are not drawn
    if (fillColor != Color.TRANSPARENT) {
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(fillColor);
      canvas.drawRoundRect(rect, radius, radius, this.paint);
    }

    // When both colors are set, the outline is drawn over the fill.
    if (strokeColor != -1) {
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setColor(strokeColor);
      canvas.drawRoundRect(rect, radius, radius, this.paint);
    }

    this.paint.setColor(textColor);
    this.paint.setStyle(Paint.Style.FILL);
    // Text starts after the left padding and the stroke, matching the left part of the width
    // computed in getSize.
    canvas.drawText(text, start, end, x + padding[0] + strokeWidth, y, this.paint);
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end,
      Paint.FontMetricsInt fm) {
    this.paint.reset();
    this.paint.set(paint);
    this.paint.setTypeface(Typeface.MONOSPACE);

    // For example, text measuring 20 px gives a width of 20 + 2 + 2 + 2 * 2 = 28 px.
    int width = (int) (this.paint.measureText(text, start, end) + padding[0] + padding[2] + strokeWidth * 2);
    Paint.FontMetricsInt fontMetricsInt = this.paint.getFontMetricsInt();
    rect.set(0, 0, width, fontMetricsInt.descent - fontMetricsInt.ascent);
    // Widening the metrics by the vertical padding makes the line tall enough to hold the box.
    if (fm != null) {
      fm.ascent = (int) (fontMetricsInt.ascent - padding[1]);
      fm.descent = (int) (fontMetricsInt.descent + padding[3]);
      fm.top = (int) (fontMetricsInt.top - padding[1]);
      fm.bottom = (int) (fontMetricsInt.bottom + padding[3]);
    }
    return width;
  }
}
