package com.fennodor.kedou.model.entity.bean

import android.graphics.Bitmap
import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.R
import com.fennodor.kedou.view.page.main.MainFragment

/**
 * Defaults are evaluated per instance, so each page gets a fresh, unique tag (MainActivity.showTab
 * finds a page's fragment by it; a millisecond time let the first normal and private pages share
 * one). The title default needs the application instance already available.
 */
data class FragmentPagerData(
    var isSelected: Boolean = false,
    var title: String = KDApplication.instance.getString(R.string.new_tab),
    var icon: Bitmap? = null,
    var screen: Bitmap? = null,
    var fragment: MainFragment? = null,
    var tag: String = "tag" + java.util.UUID.randomUUID()
)
