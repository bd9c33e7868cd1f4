/*
 * Payment summary for a set of chapters: a count, a sum and a size.
 */
package com.norleren.comic.domain.model

class PayStats(val payCount: Int, val paySum: Int, val size: Int)
