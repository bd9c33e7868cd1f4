/*
 * Converts a PaySummary into PayStats through NoticeMapper.fromEntity;
 * ComicRepository.getPaySummary maps the remote pay summary with it.
 */
package com.norleren.comic.data

import com.norleren.comic.dto.PaySummary
import com.norleren.comic.mapper.NoticeMapper
import com.norleren.comic.domain.model.PayStats
import io.reactivex.functions.Function

object RemoteNoteMapper : Function<PaySummary, PayStats> {

    override fun apply(origin: PaySummary): PayStats =
        NoticeMapper.fromEntity(origin)
}
