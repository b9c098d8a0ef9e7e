/*
 * Callback that receives the position of a removed row in the tab-page list.
 */
package com.fennodor.kedou.view.page.main.newfragment

/**
 * 标签页列表的删除回调：被删除行的位置。
 */
fun interface ItemCallback {
    operator fun invoke(position: Int)
}
