/*
 * Hosts two swipeable pages, collects at index 0 and history at index 1, with top buttons to
 * switch pages and a settings toggle that enters edit mode. Edit mode shows a bottom bar whose
 * select-all and delete buttons act on whichever page is current, by calling the matching view
 * model method. The fragments get the same view model through ViewModelProvider on this activity,
 * so flags changed here reach both lists. The starting page comes from the intent. A page-change
 * callback keeps the two tab buttons' selected states in step with the pager.
 */
package com.fennodor.kedou.view.page.collect

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.fennodor.kedou.R
import com.fennodor.kedou.base.mvvm.BaseVMActivity
import com.fennodor.kedou.extensions.showBannerAd

class CollectHistoryActivity : BaseVMActivity<CollectHistoryViewModel>(), View.OnClickListener {

    private val parentGroup by lazy { findViewById<ConstraintLayout>(R.id.collect_parent_group) }
    private val btnBack by lazy { findViewById<ImageView>(R.id.collect_btn_back) }
    private val btnCollect by lazy { findViewById<TextView>(R.id.collect_btn_collect) }
    private val btnHistory by lazy { findViewById<TextView>(R.id.collect_btn_history) }
    private val btnSetting by lazy { findViewById<ImageView>(R.id.collect_btn_setting) }
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.collect_view_pager) }

    private val bottomGroup by lazy { findViewById<LinearLayout>(R.id.collect_bottom_group) }
    private val btnAllPick by lazy { findViewById<TextView>(R.id.collect_btn_pick) }
    private val btnDelete by lazy { findViewById<TextView>(R.id.collect_btn_delete) }
    private val btnFinish by lazy { findViewById<TextView>(R.id.collect_btn_finish) }

    /**
     * Built with this activity, so the page fragments belong to its fragment manager.
     */
    private val pageAdapter by lazy { CollectHistoryPagerAdapter(this) }

    override fun getLayoutId() = R.layout.activity_collect_history

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.collect_btn_back -> {
                finish()
            }

            R.id.collect_btn_collect -> {
                viewPager.setCurrentItem(0, true)
            }

            R.id.collect_btn_history -> {
                viewPager.setCurrentItem(1, true)
            }

            R.id.collect_btn_setting -> {
                // The button's selected flag is the only record of edit mode here. It is flipped
                // first and then read to show or hide the bottom bar and to tell the view model.
                btnSetting.setSelected(!btnSetting.isSelected())
                if (btnSetting.isSelected) {
                    bottomGroup.setVisibility(View.VISIBLE)
                } else {
                    bottomGroup.setVisibility(View.GONE)
                }
                viewModel.setAllEditing(btnSetting.isSelected)
            }

            R.id.collect_btn_pick -> {
                // Page index 0 is the collects list; any other index is treated as history.
                if (viewPager.currentItem == 0) {
                    viewModel.setAllCollectSelected(true)
                } else {
                    viewModel.setAllHistorySelected(true)
                }
            }

            R.id.collect_btn_delete -> {
                if (viewPager.currentItem == 0) {
                    viewModel.deleteCollect()
                } else {
                    viewModel.deleteHistory()
                }
            }

            R.id.collect_btn_finish -> {
                // Clears the settings toggle, hides the bottom bar and unselects entries on both
                // pages, whichever page is showing.
                btnSetting.setSelected(false)
                bottomGroup.setVisibility(View.GONE)
                viewModel.setAllCollectSelected(false)
                viewModel.setAllHistorySelected(false)
            }

        }
    }

    override fun initView() {
        super.initView()
        viewPager.adapter = pageAdapter
        // Page to show first: 0 = collects, 1 = history
        val position = intent.getIntExtra("page_position", 0)
        // Passing false skips the scroll animation on first display.
        viewPager.setCurrentItem(position, false)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // Positions other than 0 and 1 change nothing.
                when (position) {
                    0 -> {
                        btnCollect.setSelected(true)
                        btnHistory.setSelected(false)
                    }

                    1 -> {
                        btnCollect.setSelected(false)
                        btnHistory.setSelected(true)
                    }
                }
            }
        })

        showBannerAd(this)
    }

    override fun initData() {
        super.initData()
    }

    override fun initListener() {
        // Every button routes to onClick, which tells them apart by view id.
        btnBack.setOnClickListener(this)
        btnCollect.setOnClickListener(this)
        btnHistory.setOnClickListener(this)
        btnSetting.setOnClickListener(this)
        btnAllPick.setOnClickListener(this)
        btnDelete.setOnClickListener(this)
        btnFinish.setOnClickListener(this)
    }
}
