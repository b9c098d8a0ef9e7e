/*
 * MenuDialog shows its web group only for webview, and only while a page is also showing.
 */
package com.fennodor.kedou.view.page.main

/**
 * 首页当前所处的界面，MenuDialog 据此决定显示哪些菜单项。
 */
enum class MainStatus {
    main, webview, search, addNew
}
