/*
 * Supplies the activity's pager with two pages, collects then history. Both are created once when
 * the adapter is built and returned by position, and the page count is the list size.
 */
package com.fennodor.kedou.view.page.collect

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class CollectHistoryPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val fragments = listOf<Fragment>(CollectFragment(), HistoryFragment())

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
