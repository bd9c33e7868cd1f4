package com.norleren.comic.app.component.lottery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.norleren.comic.app.component.lottery.widget.LotteryFlipLayout;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.presentation.account.SignInViewModel;
import com.norleren.comic.presentation.account.ViewModelFactory;

/**
 * Dialog with six flip cards and coin labels. Picking a card starts a sign-in request, and the
 * result fills the coins and flips the cards.
 */
public class LotteryFlipFragment extends android.support.v4.app.g {

    @BindView(R.id.lottery_flip_parent)
    LotteryFlipLayout mFlipParentView;
    @BindView(R.id.lottery_flip_dialog_close)
    View mCloseView;
    @BindView(R.id.lottery_flip_submit)
    View mSubmit;
    @BindView(R.id.lottery_flip_info)
    View mInfoView;
    @BindView(R.id.lottery_flip_desc)
    TextView mDescView;
    @BindView(R.id.lottery_flip_tips)
    TextView mTipsView;
    @BindView(R.id.lottery_flip_banner)
    ImageView mBannerView;
    /**
     * The order of these ids is the index order that LotteryResultConsumer uses for
     * priceList.prices.
     */
    @BindViews({
            R.id.lottery_coin_1,
            R.id.lottery_coin_2,
            R.id.lottery_coin_3,
            R.id.lottery_coin_4,
            R.id.lottery_coin_5,
            R.id.lottery_coin_6,
    })
    TextView[] mCoinViews;
    /**
     * Set by LotteryItemClickListener and read by LotteryResultConsumer. A ThreadLocal value is
     * seen only on the thread that set it; elsewhere get() returns null and no card flips.
     */
    ThreadLocal<View> clickedView = new ThreadLocal<>();
    a.a.b.a_2 subscriptions;

    SignInViewModel presenter;

    public static LotteryFlipFragment newInstance() {
        return new LotteryFlipFragment();
    }

    @Override
    public final Dialog a(Bundle savedInstanceState) {
        // Back and outside touches do not dismiss the dialog, so it closes only through
        // mCloseView's listener.
        Dialog dialog = new Dialog(k(), R.style.TranslucentDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.lottery_flip_frag, container, false);
        ButterKnife.a(this, view);
        // Hidden at first; InfoFadeInListener makes it visible when its animation starts.
        mInfoView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public final void a(Context context) {
        // A new presenter and a new composite are created here every time, replacing the earlier
        // ones.
        super.a(context);
        presenter = ViewModelFactory.INSTANCE.createSignInViewModel(AppProviders.INSTANCE.getAccountProvider());
        subscriptions = new a.a.b.a_2();
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Drops earlier subscriptions before adding new ones, so listeners do not pile up when the
        // view is created again.
        presenter.disposables.c();
        subscriptions.c();
        mFlipParentView.setItemClickListener(new LotteryItemClickListener(this));
        mFlipParentView.setOnEndFlipListener(new LotteryFlipEndListener(this));
        mCloseView.setOnClickListener(new LotteryFlipClickListener(this));
        mSubmit.setOnClickListener(new LotteryFlipTapListener(this));
        a.a.b.b_2 resultSubscribe = presenter.lotteryResult
                .b().a(a.a.a.b.a_2.a())
                .b(new LotteryResultConsumer(this)).f();
        subscriptions.a(resultSubscribe);
        a.a.b.b_2 messageSubscribe = presenter.message
                .b().a(a.a.a.b.a_2.a())
                .b(new LotteryToastConsumer(this)).f();
        subscriptions.a(messageSubscribe);
    }

    @Override
    public final void g() {
        // Disposes presenter and fragment subscriptions and clears the stored card for the current
        // thread only.
        super.g();
        presenter.disposables.c();
        subscriptions.c();
        clickedView.remove();
    }
}
