/*
 * Pairs a premium amount with an IntArray list.
 */
package com.norleren.comic.dto

/**
 * Because list is an IntArray, equals and hashCode compare it by reference, not by contents.
 */
data class PremiumList(
    val premium: Int,
    val list: IntArray,
)
