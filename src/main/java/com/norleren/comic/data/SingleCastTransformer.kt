package com.norleren.comic.data

import com.norleren.comic.data.dto.Chapter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Returns the stream unchanged and is used when no balance refresh applies.
 */
object SingleCastTransformer : SingleTransformer<Chapter, Chapter> {
    override fun apply(it: Single<Chapter>): SingleSource<Chapter> {
        return it
    }
}
