/*
 * Builds the loading dialog's view tree when the dialog is created and writes each view back into
 * the owning LoadingDialog. A rounded ProgressContainer holds a vertical LinearLayout with the
 * indicator holder, the title and the subtitle. It then makes the window transparent, applies the
 * owner's dim, cancel, color and corner settings, and passes max and progress to the indicator.
 * LoadingDialog must assign indicator, indicatorView and progressValue before the first show,
 * because onCreate reads them only once.
 */
package com.bramelio.plugin.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 将加载布局放入已创建的ProgressDialog
 * 
 */
final class ProgressDialog extends Dialog {

	final LoadingDialog owner;
	ProgressIndicator indicator;
	View indicatorView;
	ProgressValue progressValue;

	public ProgressDialog(LoadingDialog loadingDialog, Context context) {
		super(context);
		this.owner = loadingDialog;

	}

	@Override
	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView below.
		requestWindowFeature(1);
		this.owner.container = new ProgressContainer(getContext());
		// -2 is WRAP_CONTENT, so the rounded box hugs its content plus the 16dp padding on each
		// side.
		this.owner.container.setLayoutParams(new RelativeLayout.LayoutParams(
				-2, -2));
		int margin = (16);

		this.owner.container.setPadding(DimensionHelper.dpToPx(getContext(),
				margin), DimensionHelper.dpToPx(getContext(), margin),
				DimensionHelper.dpToPx(getContext(), margin), DimensionHelper.dpToPx(
						getContext(), margin));

		this.owner.container.setBackgroundColor(0);
		this.owner.layout = new LinearLayout(getContext());
		this.owner.layout.setLayoutParams(new RelativeLayout.LayoutParams(-1,
				-1));
		// Vertical orientation (1), children centered horizontally (gravity 1).
		this.owner.layout.setOrientation(1);
		this.owner.layout.setGravity(1);
		this.owner.indicatorHolder = new FrameLayout(getContext());
		LinearLayout.LayoutParams indicatorHolderParams = new LinearLayout.LayoutParams(
				-2, -2);

		this.owner.indicatorHolder.setLayoutParams(indicatorHolderParams);
		this.owner.titleView = new TextView(getContext());
		this.owner.titleView.setVisibility(View.GONE);
		this.owner.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);// 字体大小
		this.owner.titleView.setTextColor(Color.WHITE);// 字体颜色
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				-2, -2);
		int pading = 8;
		// 8dp above and below the title separate it from the indicator and the subtitle.
		titleParams.topMargin = DimensionHelper.dpToPx(getContext(), pading);
		titleParams.bottomMargin = DimensionHelper.dpToPx(getContext(), pading);
		this.owner.subtitleView = new TextView(getContext());
		this.owner.subtitleView.setVisibility(View.GONE);
		this.owner.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);// 字体大小
		this.owner.subtitleView.setTextColor(Color.WHITE);// 字体颜色
		LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
				-2, -2);
		// Adding the children in this order stacks the indicator above the title and the title
		// above the subtitle.
		this.owner.container.addView(this.owner.layout);
		this.owner.layout.addView(this.owner.indicatorHolder);

		this.owner.layout.addView(this.owner.titleView, titleParams);
		this.owner.layout.addView(this.owner.subtitleView, subtitleParams);

		setContentView(this.owner.container);
		Window window = getWindow();
		// A transparent window background leaves only the container's rounded fill visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Flag 2 is FLAG_DIM_BEHIND; the owner's dimAmount sets its strength, and the default of 0
		// gives no visible dimming.
		window.addFlags(2);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.dimAmount = this.owner.dimAmount;
		window.setAttributes(layoutParams);
		// Outside touches never close it; the back key cancels only if the owner's cancelable flag
		// is set, which is false unless assigned.
		setCanceledOnTouchOutside(false);
		setCancelable(this.owner.cancelable);
		this.owner.container.setFillColor(this.owner.backgroundColor);
		ProgressContainer progressContainer = this.owner.container;
		// The owner holds the radius in dp (10 by default), converted here to px.
		float f = DimensionUtils.dpToPx(this.owner.cornerRadius,
				progressContainer.getContext());
		progressContainer.cornerRadius = f;

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);
		this.owner.indicatorHolder.addView(this.indicatorView, params);

		// Only views implementing these interfaces receive max and the starting progress.
		if (this.indicator != null) {
			this.indicator.setMax(this.owner.max);
		}

		if (this.progressValue != null) {
			this.progressValue.setValue(this.owner.progress);
		}
		// Title and subtitle stay GONE unless set, so by default the box shows only the indicator.
		if (this.owner.title != null) {
			this.owner.titleView.setText(this.owner.title);
			this.owner.titleView.setVisibility(View.VISIBLE);
		}
		if (this.owner.subtitle != null) {
			this.owner.subtitleView.setText(this.owner.subtitle);
			this.owner.subtitleView.setVisibility(View.VISIBLE);
		}
	}
}
