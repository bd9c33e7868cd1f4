/*
 * Immutable pair of integer premium and coin amounts, the same two counts User also carries.
 */
package com.norleren.comic.dto

data class Balance(
    val premium: Int,
    val coin: Int,
)
