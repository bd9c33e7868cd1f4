/*
 * Draws a pie-style progress indicator: a filled white wedge sweeping clockwise from the top by
 * progress over max, framed by a white circle outline. The view is a fixed 40dp square, and the
 * wedge and the circle share a 4dp inset.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 饼形进度条
 * 
 *
 */
final class PieProgressView extends View implements ProgressIndicator {

	private int max = 100;
	private int progress = 0;
	private Paint borderPaint;
	private Paint fillPaint;
	private RectF bounds;

	public PieProgressView(Context context) {
		super(context);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setStrokeWidth(DimensionUtils.dpToPx(0.1f, getContext()));
		fillPaint.setColor(Color.WHITE);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(DimensionUtils.dpToPx(2.0f, getContext()));
		borderPaint.setColor(Color.WHITE);

		bounds = new RectF();
	}

	@Override
	public void setMax(int max) {
		this.max = max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With useCenter set to true the arc closes through the center into a wedge, e.g. 50 of
		// 100 gives 180 degrees and fills the right half.
		float angle = progress * 360.0f / max;
		canvas.drawArc(bounds, 270, angle, true, fillPaint);
		int padding = DimensionUtils.dpToPx(4.0f, getContext());
		// The radius matches the 4dp bounds inset only because onMeasure makes the view square.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
				- padding, borderPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = DimensionUtils.dpToPx(40, getContext());
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int padding = DimensionUtils.dpToPx(4.0f, getContext());
		bounds.set(padding, padding, w - padding, h - padding);
	}
}
