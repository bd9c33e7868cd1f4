/*
 * Shows the paged cost history for one book id. The id comes from the fragment arguments, and the
 * book presenter and a ChapterSubscribeAdapter go to BaseRecordFragment. Once the view exists, a
 * SubscribeLoadMoreListener asks for further pages when recordList reaches its end.
 */
package com.norleren.comic.app.component.accountcenter.record.subscribe

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleren.comic.app.component.accountcenter.record.BaseRecordFragment
import com.norleren.comic.app.component.accountcenter.record.RecordSectionItem
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.domain.repository.RecordRepository
import com.norleren.comic.domain.model.CostDetail
import com.norleren.comic.presentation.presenter.record.RecordPresenter
import com.norleren.comic.presentation.presenter.record.RecordPresenterFactory

class SubscribeFragment : BaseRecordFragment<CostDetail>() {
    override fun createViewModel(): RecordPresenter<CostDetail> {
        // Reads the "bookId" argument. With no arguments or no such key, an empty id is passed to
        // the presenter.
        val id = arguments?.getString("bookId") ?: ""
        return RecordPresenterFactory.createBookRecordPresenter(id,AppProviders.recordRepository as RecordRepository)
    }

    override fun createAdapter(): BaseSectionQuickAdapter<RecordSectionItem, BaseViewHolder> {
        return ChapterSubscribeAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener reads mAdapter and viewModel only when more rows are requested, not when it
        // is attached.
        mAdapter.setOnLoadMoreListener(SubscribeLoadMoreListener(this), recordList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
