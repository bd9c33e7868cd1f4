/*
 * Shows the paged reward history. The fragment gives BaseRecordFragment a presenter that pages all
 * reward records and a RewardAdapter. Once the view exists, it attaches a RewardLoadMoreListener,
 * so reaching the end of recordList asks the presenter for the next page.
 */
package com.norleren.comic.app.component.accountcenter.record.reward

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleren.comic.app.component.accountcenter.record.BaseRecordFragment
import com.norleren.comic.app.component.accountcenter.record.RecordSectionItem
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.domain.repository.RecordRepository
import com.norleren.comic.domain.model.Reward
import com.norleren.comic.presentation.presenter.record.RecordPresenter
import com.norleren.comic.presentation.presenter.record.RecordPresenterFactory

class RewardFragment : BaseRecordFragment<Reward>() {
    override fun createViewModel(): RecordPresenter<Reward> {
        // Pages through all reward records with no book filter. recordRepository must implement
        // RecordRepository, or this cast throws.
        return RecordPresenterFactory.createPageRecordPresenter(AppProviders.recordRepository as RecordRepository)
    }

    override fun createAdapter(): BaseSectionQuickAdapter<RecordSectionItem, BaseViewHolder> {
        return RewardAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // recordList is the RecyclerView the library watches for reaching its end. The listener
        // keeps this fragment and reads mAdapter and viewModel only when more rows are requested,
        // not when it is attached.
        mAdapter.setOnLoadMoreListener(RewardLoadMoreListener(this), recordList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
