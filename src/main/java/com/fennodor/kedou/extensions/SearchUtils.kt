/*
 * Builds a search URL by choosing a prefix from the saved engine setting and appending the
 * URI-encoded query.
 */
package com.fennodor.kedou.extensions

import android.net.Uri

import com.fennodor.kedou.view.page.main.search.SearchEngine
import com.lorlario.lamaiads.database.FennodorSettings

fun buildSearchUrl(query: String): String {
    return buildString {
        // The setting stores the engine's ordinal, so reordering SearchEngine changes which prefix
        // a saved value selects. Unknown values fall back to Baidu.
        append(
            when (FennodorSettings.searchEngine) {
                SearchEngine.BAIDU.ordinal -> "https://www.baidu.com/s?wd="
                SearchEngine.S360.ordinal -> "https://www.so.com/s?q="
                SearchEngine.WUZHUI.ordinal -> "www.wuzhuiso.com/s?ie=utf-8&fr=www.wuzuiso.com&src=home_www.wuzuiso.com&q="
                SearchEngine.BING.ordinal -> "https://www.bing.com/search?q="
                SearchEngine.KUAKE.ordinal -> "https://quark.sm.cn/s?q="
                SearchEngine.GOOGLE.ordinal -> "https://www.google.com/search?q="
                else -> "https://www.baidu.com/s?wd="
            }
        )

        // Uri.encode escapes reserved and non-ASCII characters; for example, "a b" becomes
        // "a%20b".
        append(Uri.encode(query))
    }
}
