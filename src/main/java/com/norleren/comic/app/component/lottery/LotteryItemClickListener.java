/*
 * Handles a tap on one flip card. It disables the card container, stores the tapped card in the
 * fragment's clickedView so LotteryResultConsumer can flip it first, and starts sign-in with the
 * card's index.
 */
package com.norleren.comic.app.component.lottery;

import android.view.View;

import com.norleren.comic.presentation.account.SignInViewModel;
import com.norleren.comic.presentation.account.SignInViewModel.SignInErrorHandler;
import com.norleren.comic.presentation.account.SignInViewModel.SignInSuccessHandler;

import elritix.io.component.widget.FlowLayout;

final class LotteryItemClickListener implements FlowLayout.OnItemClickListener {

    private final LotteryFlipFragment fragment;

    LotteryItemClickListener(LotteryFlipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View parent, View view, int i) {
        LotteryFlipFragment fragment = this.fragment;
        parent.setEnabled(false);
        fragment.clickedView.set(view);
        SignInViewModel presenter = fragment.presenter;
        // The index passed is the card position the layout reports, i.
        presenter.signIn(i);
    }
}
