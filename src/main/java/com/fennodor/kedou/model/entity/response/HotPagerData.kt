package com.fennodor.kedou.model.entity.response

/**
 *热门列表数据
 */
data class HotPagerData(
    val category:Int,
    val hots: List<HotData>,
)
