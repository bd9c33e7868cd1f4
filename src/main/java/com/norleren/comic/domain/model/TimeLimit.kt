package com.norleren.comic.domain.model

/**
 * 时间限制
 */
class TimeLimit(private val free: Boolean, private val time: Int)
