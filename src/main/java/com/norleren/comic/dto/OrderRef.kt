/*
 * Pair of an id and an orderId string.
 */
package com.norleren.comic.dto

/**
 * The id field is private, so outside code can set it only through the constructor or copy, yet it
 * still counts in equals, hashCode and toString.
 */
data class OrderRef(
    private var id: String,
    var orderId: String,
)
