/*
 * Holds the loading dialog's appearance settings (colors, dim, corner radius, title, progress and
 * max) and the chosen indicator view, and ProgressDialog reads these fields when it builds its
 * layout. The constructor creates the dialog with a spinning indicator by default, and
 * setProgressType swaps in another kind. Dialog runs onCreate on the first show, so settings and
 * the indicator type take effect only if set before then.
 */
package com.bramelio.plugin.view.progress;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 创建进度条并呈现到页面 创建ProgressDialog，加载进度条视图所需布局，设置显示
 * 
 *
 */
public class LoadingDialog {

	protected TextView titleView;
	TextView subtitleView;
	protected String title;
	String subtitle;
	protected boolean cancelable;
	float cornerRadius;
	ProgressContainer container;
	int backgroundColor;
	LinearLayout layout;
	FrameLayout indicatorHolder;
	private ProgressDialog dialog;
	private Context context;
	private boolean enabled;
	float dimAmount;
	int max;
	int progress;

	public LoadingDialog(Context context) {
		this.context = context;
		this.dialog = new ProgressDialog(this, context);
		this.dimAmount = 0.0F;
		this.backgroundColor = Color.parseColor("#b1000000");
		// Starting value pushed to the indicator if it implements ProgressValue.
		this.progress = 1;
		this.max = 100;
		this.cornerRadius = 10.0F;
		this.enabled = true;
		setProgressType(ProgressType.SPIN_INDETERMINATE);
	}

	public LoadingDialog show() {
		// Showing an already visible dialog is skipped; the call still returns this for chaining.
		if (!isShowing()) {
			dialog.show();
		}
		return this;
	}

	public final LoadingDialog setProgressType(ProgressType type) {

		View progressView = null;
		switch (type) {
		case SPIN_INDETERMINATE:// 菊花
			progressView = new SpinningProgressView(context);
			break;
		case PIE_DETERMINATE:// 饼状
			progressView = new PieProgressView(context);
			break;
		case ANNULAR_DETERMINATE:// 圆圈
			progressView = new AnnularProgressView(context);
			break;
		case BAR_DETERMINATE:// 长条
			progressView = new BarProgressView(context);
			break;
		}

		assignProgressView(progressView);
		return this;
	}

	/**
	 * A null view leaves the previous indicator in place. Besides becoming the displayed view, the
	 * new view is registered for max updates if it is a ProgressIndicator and for value updates if
	 * it is a ProgressValue.
	 */
	private void assignProgressView(View paramView) {
		ProgressDialog progressDialog = this.dialog;
		if (paramView != null) {
			if (paramView instanceof ProgressIndicator) {
				progressDialog.indicator = (ProgressIndicator) paramView;
			}
			if (paramView instanceof ProgressValue) {
				progressDialog.progressValue = (ProgressValue) paramView;
			}
			progressDialog.indicatorView = paramView;
		}
	}

	public void dismiss() {
		// Does nothing unless the dialog exists and is visible, so repeated or early calls do no
		// harm.
		if ((this.dialog != null) && (this.dialog.isShowing()))
			this.dialog.dismiss();
	}

	public boolean isShowing() {
		return (this.dialog != null) && (this.dialog.isShowing());
	}

}
