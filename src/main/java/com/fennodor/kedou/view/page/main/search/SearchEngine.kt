/*
 * Enum of the selectable search engines, kept in a fixed declaration order.
 */
package com.fennodor.kedou.view.page.main.search

/**
 * 搜索引擎。FennodorSettings.searchEngine 保存的是序号（ordinal），所以顺序不能改。
 */
enum class SearchEngine {
    BAIDU, S360, WUZHUI, BING, KUAKE, GOOGLE
}
