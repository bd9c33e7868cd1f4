/*
 * A premium amount paired with an integer array of prices, both mutable.
 */
package com.norleren.comic.domain.model

/**
 * 价格列表
 */
class PriceList(var premium: Int
    , var list: IntArray
) {
    /**
     * Private empty form: premium 0 and a zero-length array.
     */
    private constructor() : this(0, IntArray(0))
}
