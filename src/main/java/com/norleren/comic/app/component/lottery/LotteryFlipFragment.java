/*
 * A non-cancelable dialog in which the user taps one of the flip cards to draw a prize. A tap,
 * handled by LotteryItemClickListener, disables the card layout, stores the tapped card in
 * clickedView and calls signIn on the SignInViewModel with that card's index. The view model's
 * lottery result stream drives LotteryResultConsumer, which fills in the coin values and flips the
 * cards; its message stream is shown as toasts. onAttach must run before onViewCreated, because it
 * creates the view model and the subscription container used there.
 */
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LotteryFlipFragment extends android.support.v4.app.DialogFragment {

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
     * Holds the last tapped card for LotteryResultConsumer. The click is handled on the main
     * thread and results are observed on the main thread, so the value set on click is visible
     * when the result arrives.
     */
    ThreadLocal<View> clickedView = new ThreadLocal<>();
    CompositeDisposable subscriptions;

    SignInViewModel presenter;

    public static LotteryFlipFragment newInstance() {
        return new LotteryFlipFragment();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Neither back press nor an outside touch dismisses the dialog, so it stays until code
        // dismisses it.
        Dialog dialog = new Dialog(getContext(), R.style.TranslucentDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.lottery_flip_frag, container, false);
        ButterKnife.bind(this, view);
        // The info view starts gone; InfoFadeInListener makes it visible when its animation
        // begins.
        mInfoView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both are created here so that they exist before onViewCreated and onDestroy use them.
        presenter = ViewModelFactory.INSTANCE.createSignInViewModel(AppProviders.INSTANCE.getAccountProvider());
        subscriptions = new CompositeDisposable();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing first disposes subscriptions from an earlier view of this same fragment
        // instance, so recreating the view does not leave duplicate observers.
        presenter.getDisposables().clear();
        subscriptions.clear();
        mFlipParentView.setItemClickListener(new LotteryItemClickListener(this));
        mFlipParentView.setOnEndFlipListener(new LotteryFlipEndListener(this));
        mCloseView.setOnClickListener(new LotteryFlipClickListener(this));
        mSubmit.setOnClickListener(new LotteryFlipTapListener(this));
        // Both streams are observed on the main thread because their consumers update views.
        Disposable resultSubscribe = presenter.getLotteryResult()
                .asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new LotteryResultConsumer(this)).subscribe();
        subscriptions.add(resultSubscribe);
        Disposable messageSubscribe = presenter.getMessage()
                .asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new LotteryToastConsumer(this)).subscribe();
        subscriptions.add(messageSubscribe);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.getDisposables().clear();
        subscriptions.clear();
        // Removes the main thread's reference to the tapped card, so that view is not held after
        // the fragment is destroyed.
        clickedView.remove();
    }
}
