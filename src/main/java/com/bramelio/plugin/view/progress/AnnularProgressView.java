/*
 * Draws a ring-shaped progress indicator: a white arc for the finished share and a translucent
 * gray arc for the rest, both sweeping clockwise from the top. The view sizes itself as a fixed
 * square, and onSizeChanged sets the arc bounds that onDraw uses.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆形进度条
 * 
 *
 */
final class AnnularProgressView extends View implements ProgressIndicator {

	private int progress = 0;
	private int max = 100;
	private Paint foregroundPaint;
	private Paint backgroundPaint;
	private RectF bounds;

	public AnnularProgressView(Context context) {
		super(context);

		foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		foregroundPaint.setStyle(Paint.Style.STROKE);
		foregroundPaint.setStrokeWidth(DimensionUtils.dpToPx(3.0f, getContext()));
		foregroundPaint.setColor(Color.WHITE);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(DimensionUtils.dpToPx(3.0f, getContext()));
		backgroundPaint.setColor(Color.parseColor("#449E9E9E"));

		bounds = new RectF();
	}

	/**
	 * Only stores max; the sweep picks it up at the next draw.
	 */
	@Override
	public void setMax(int max) {
		this.max = max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Turns progress over max into degrees, e.g. 25 of 100 gives 90, so white runs from 270
		// (twelve o'clock) to three o'clock and gray covers the remaining 270 degrees.
		float angle = progress * 360.0f / max;
		canvas.drawArc(bounds, 270, angle, false, foregroundPaint);
		canvas.drawArc(bounds, 270 + angle, 360 - angle, false,
				backgroundPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and reports a fixed 40dp square.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int size = DimensionUtils.dpToPx(40.0f, getContext());
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A 4dp inset keeps the 3dp stroke, which is centered on the path, inside the view.
		final int padding = DimensionUtils.dpToPx(4.0f, getContext());
		bounds.set(padding, padding, w - padding, h - padding);
	}
}
