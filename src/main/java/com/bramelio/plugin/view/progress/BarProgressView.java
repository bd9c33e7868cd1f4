/*
 * Draws a horizontal progress bar: a rounded white outline with a rounded white fill whose right
 * edge follows progress over max. The view reports a fixed 100dp by 20dp size, and onSizeChanged
 * recomputes both rectangles from the real width and height. The outline is inset 2dp and the fill
 * 5dp.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 条形进度条
 * 
 *
 */
final class BarProgressView extends View implements ProgressIndicator {

	private int progress = 0;
	private int max = 100;
	private Paint outlinePaint;
	private Paint fillPaint;
	private RectF outlineRect;
	private RectF progressRect;
	private float cornerRadius;
	/**
	 * Inset of the fill in px (5dp); onSizeChanged shadows it with a local 2dp inset for the
	 * outline.
	 */
	private float padding;

	public BarProgressView(Context context) {
		super(context);

		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(DimensionUtils.dpToPx(2.0f, getContext()));
		outlinePaint.setColor(Color.WHITE);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);

		padding = DimensionUtils.dpToPx(5.0f, getContext());
		// The view has no size yet, so getWidth and getHeight are 0 here; onSizeChanged replaces
		// this rectangle once a size is known.
		progressRect = new RectF(padding, padding, (getWidth() - padding)
				* progress / max, getHeight() - padding);
		cornerRadius = DimensionUtils.dpToPx(10.0f, getContext());

		outlineRect = new RectF();

	}

	@Override
	public void setMax(int max) {
		this.max = max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawRoundRect(outlineRect, cornerRadius, cornerRadius,
				outlinePaint);
		canvas
				.drawRoundRect(progressRect, cornerRadius, cornerRadius,
						fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's measure specs and reports a fixed 100dp by 20dp.
		setMeasuredDimension(DimensionUtils.dpToPx(100.0f, getContext()),
				DimensionUtils.dpToPx(20.0f, getContext()));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final int padding = DimensionUtils.dpToPx(2.0f, getContext());
		outlineRect.set(padding, padding, w - padding, h - padding);
		// Float math, e.g. at density 1 with w 100 and progress 50 of 100: (100 - 5) * 50 / 100 =
		// 47.5, so the fill spans 5 to 47.5.
		progressRect.set(this.padding, this.padding, (w - this.padding)
				* progress / max, h - this.padding);
	}
}
