/*
 * Error handler for the catalog fetch that uses only the list in the pair's second element and
 * ignores the timestamp. A non-null list is emitted; a null list lets the original error through.
 */
package com.norleren.comic.data

import com.norleren.comic.data.dto.Chapter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class CatalogFallback(
    private val localData: Pair<Long, List<Chapter>?>
) : Function<Throwable, SingleSource<out List<Chapter>>> {
    override fun apply(error: Throwable): SingleSource<out List<Chapter>> {
        return localData.second?.let { entities ->
            Single.just(entities)
        }?: Single.error<List<Chapter>>(error)
    }
}
