package com.fennodor.kedou.model.entity.response

/**
 * 热门标签数据
 */
data class HotData(
    val title: String,
    val url: String
)
