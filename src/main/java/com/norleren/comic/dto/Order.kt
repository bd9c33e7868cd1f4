/*
 * Order record in which every field, amounts and ids included, is a mutable String.
 */
package com.norleren.comic.dto

/**
 * Because all fields are var, editing an Order alters its equals and hashCode, which matters when
 * it is held in a hash-based collection.
 */
data class Order(
    var id: String,
    var orderId: String,
    var orderType: String,
    var userId: String,
    var orderFee: String,
    var coin: String,
    var premium: String,
    var createTime: String,
    var modifyTime: String,
    var channelId: String,
    var status: String,
)
