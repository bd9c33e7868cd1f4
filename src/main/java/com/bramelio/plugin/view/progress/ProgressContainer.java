package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * Frame layout that paints its own rounded, filled background across its full size, with the
 * corner radius written by ProgressDialog into the cornerRadius field.
 */
final class ProgressContainer extends FrameLayout {

	float cornerRadius;
	private RectF bounds;
	private Paint fillPaint;

	public ProgressContainer(Context context) {
		super(context);
		setFillColor(Color.parseColor("#b1000000"));
		// Setting any background, even a transparent one, makes the framework call onDraw for this
		// ViewGroup, which it skips by default.
		setBackgroundColor(getContext().getResources().getColor(
				android.R.color.transparent));
	}

	public void setFillColor(int paramInt) {// 设置进度框背景色
		// Replaces the paint instead of recoloring it; the new color shows at the next draw.
		this.fillPaint = new Paint();
		this.fillPaint.setColor(paramInt);
		this.fillPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Bounds cover the whole view; padding does not shrink the filled area.
		bounds = new RectF(0, 0, width, height);
	}
}
