package com.norleren.comic.domain.model

/**
 * 人气数量
 */
class Counter(
    /**
     * 计数器
     */
    var count: Int
)
