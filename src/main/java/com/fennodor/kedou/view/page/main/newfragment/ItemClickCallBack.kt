/*
 * Callback that receives the position and row data of a clicked tab-page item.
 */
package com.fennodor.kedou.view.page.main.newfragment

import com.fennodor.kedou.model.entity.bean.FragmentPagerData

/**
 * 标签页列表的点击回调：被点击的位置和该行的数据。
 */
fun interface ItemClickCallBack {
    operator fun invoke(position: Int, data: FragmentPagerData)
}
