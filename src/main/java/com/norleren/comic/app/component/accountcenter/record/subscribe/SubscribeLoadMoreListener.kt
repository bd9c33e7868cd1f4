/*
 * Loads the next cost page, keyed by the last row's consumeId as a string; this needs a non-empty
 * list whose last row is a CostDetail.
 */
package com.norleren.comic.app.component.accountcenter.record.subscribe

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleren.comic.domain.model.CostDetail

internal class SubscribeLoadMoreListener(private val fragment: SubscribeFragment) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        val cost = fragment.mAdapter.data.last().t as CostDetail
        fragment.viewModel.loadPage(cost.consumeId.toString())
    }
}
