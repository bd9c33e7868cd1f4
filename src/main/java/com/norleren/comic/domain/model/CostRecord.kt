package com.norleren.comic.domain.model

/**
 * 消费记录
 */
interface CostRecord {

    /** 消费日期  */
    val costTime: String

}
