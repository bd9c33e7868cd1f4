/*
 * Assigns LotteryFlipFragment's view fields from an inflated layout and clears them again. The
 * constructor looks up each id in the source view, checks the view class where a concrete type is
 * needed, and assigns the result to the fragment. The six coin text views are gathered into
 * mCoinViews in order, coin 1 to coin 6, which is the order LotteryResultConsumer writes prize
 * values in. unbind nulls every field so the fragment no longer references destroyed views.
 */
package com.norleren.comic.app.component.lottery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.component.lottery.widget.LotteryFlipLayout;

public class LotteryFlipFragment_ViewBinding implements Unbinder {
    private LotteryFlipFragment target;

    public LotteryFlipFragment_ViewBinding(LotteryFlipFragment target, View source) {
        this.target = target;
        // Each required lookup throws when its id is absent, naming the quoted field, so a layout
        // that drops one of these ids fails at bind time instead of causing a later null.
        target.mFlipParentView = Utils.findRequiredViewAsType(source, R.id.lottery_flip_parent, "field 'mFlipParentView'", LotteryFlipLayout.class);
        target.mCloseView = Utils.findRequiredView(source, R.id.lottery_flip_dialog_close, "field 'mCloseView'");
        target.mSubmit = Utils.findRequiredView(source, R.id.lottery_flip_submit, "field 'mSubmit'");
        target.mInfoView = Utils.findRequiredView(source, R.id.lottery_flip_info, "field 'mInfoView'");
        target.mDescView = Utils.findRequiredViewAsType(source, R.id.lottery_flip_desc, "field 'mDescView'", TextView.class);
        target.mTipsView = Utils.findRequiredViewAsType(source, R.id.lottery_flip_tips, "field 'mTipsView'", TextView.class);
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.lottery_flip_banner, "field 'mBannerView'", ImageView.class);
        target.mCoinViews = Utils.arrayOf(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.lottery_coin_1, "field 'mCoinViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_coin_2, "field 'mCoinViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_coin_3, "field 'mCoinViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_coin_4, "field 'mCoinViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_coin_5, "field 'mCoinViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.lottery_coin_6, "field 'mCoinViews'", TextView.class)});
    }

    @Override
    public void unbind() {
        LotteryFlipFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mFlipParentView = null;
            target.mCloseView = null;
            target.mSubmit = null;
            target.mInfoView = null;
            target.mDescView = null;
            target.mTipsView = null;
            target.mBannerView = null;
            target.mCoinViews = null;
        }
    }
}
