/*
 * Loads the next reward page, keyed by the last row's recordId; this needs a non-empty list whose
 * last row is a Reward.
 */
package com.norleren.comic.app.component.accountcenter.record.reward

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleren.comic.domain.model.Reward

internal class RewardLoadMoreListener(private val fragment: RewardFragment) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        val record = fragment.mAdapter.data.last().t as Reward
        fragment.viewModel.loadPage(record.recordId)
    }

}
