/*
 * Shares MainFragment's view model and observes both tab lists. It shows whichever list matches
 * FennodorSettings.isPrivateBrowsing, through the grid or linear adapter chosen by fragmentStyle.
 * Mode and style changes write to FennodorSettings first and then republish or redraw, because
 * every display decision reads those settings again. Tab taps, back and new-tab requests go to
 * MainFragment. Deleting a tab updates the view model list, and the tab's fragment is removed from
 * the activity when the tab is no longer in the list.
 */
package com.fennodor.kedou.view.page.main.newfragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.base.mvvm.BaseVMFragment
import com.fennodor.kedou.model.entity.bean.FragmentPagerData
import com.fennodor.kedou.view.page.main.MainFragment
import com.fennodor.kedou.view.page.main.MainViewModel
import com.lorlario.lamaiads.database.FennodorSettings

/**
 * 标签页管理页：覆盖在 MainFragment 的 frameTopLayout 上，列出当前模式（普通 / 无痕）的标签页。
 * 点选切换标签页，删除标签页（选中的和最后一个不删），新建标签页，切换无痕模式和列表样式。
 * MainFragment 是它的父 Fragment（无参构造，可被重建）。
 */
class AddNewFragment : BaseVMFragment<MainViewModel>(), View.OnClickListener {

    /**
     * Looked up on every use rather than cached, so after recreation it finds the new parent; it
     * throws when there is no parent fragment, and the cast fails if the parent is not a
     * MainFragment.
     */
    private val mainFragment: MainFragment get() = requireParentFragment() as MainFragment

    companion object {
        /** FennodorSettings.fragmentStyle：0 网格（带截图），1 列表 */
        const val STYLE_GRID = 0
        const val STYLE_LINEAR = 1
    }

    private val btnNormal by lazy { findView(R.id.btnNormal) as TextView }
    private val btnPrivate by lazy { findView(R.id.btnPrivate) as TextView }
    private val btnSwitchStyle by lazy { findView(R.id.btnSwitchStyle) as TextView }
    private val recyclerView by lazy { findView(R.id.recyclerView) as RecyclerView }
    private val btnBack by lazy { findView(R.id.btnBack) as TextView }
    private val btnAddNew by lazy { findView(R.id.btnAddNew) as TextView }

    /**
     * Both adapters keep their callbacks for the fragment's lifetime, so switching style only
     * swaps which one the RecyclerView shows.
     */
    private val glidAdapter = FragmentGlidAdapter()
    private val linearAdapter = FragmentLinearAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_add_new

    /**
     * 标签页列表在宿主 MainActivity 的 MainViewModel 里，与 MainFragment 用同一个。
     */
    override fun initViewModel() {
        viewModel = mainFragment.viewModel
    }

    override fun initView() {
        // One pair of callbacks serves both adapters, so tapping or deleting behaves the same in
        // either style.
        val onItemClick = ItemClickCallBack { position, _ -> mainFragment.selectPage(position) }
        val onDelete = ItemCallback { position -> deleteFragment(position) }
        glidAdapter.setItemCallBack(onItemClick)
        glidAdapter.setDeleteCallBack(onDelete)
        linearAdapter.setItemCallBack(onItemClick)
        linearAdapter.setDeleteCallBack(onDelete)

        // Buttons and layout are set from the saved settings before the observers in initData
        // deliver a list.
        updatePrivateState()
        applyStyle()
    }

    override fun initListener() {
        btnNormal.setOnClickListener(this)
        btnPrivate.setOnClickListener(this)
        btnSwitchStyle.setOnClickListener(this)
        btnBack.setOnClickListener(this)
        btnAddNew.setOnClickListener(this)
    }

    override fun initData() {
        // 两个列表都观察，只有当前模式的列表刷新本页
        viewModel.getNormalFragments().observe(viewLifecycleOwner, Observer {
            // The mode is read when each update arrives, so a change to the other mode's list
            // leaves this page as it is.
            if (!FennodorSettings.isPrivateBrowsing) showList(it)
        })
        viewModel.getPrivateFragments().observe(viewLifecycleOwner, Observer {
            if (FennodorSettings.isPrivateBrowsing) showList(it)
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnNormal -> switchPrivateBrowsing(false)
            R.id.btnPrivate -> switchPrivateBrowsing(true)
            R.id.btnSwitchStyle -> {
                // Toggles the style: linear becomes grid, and any other saved value becomes
                // linear.
                FennodorSettings.fragmentStyle =
                    if (FennodorSettings.fragmentStyle == STYLE_LINEAR) STYLE_GRID else STYLE_LINEAR
                applyStyle()
            }
            // 新建标签页：关闭本页后由 MainActivity.resetTabs 加一个首页标签并显示
            R.id.btnAddNew -> mainFragment.removeAddNewFragmentAndNotify()
            // 返回：显示当前模式下选中的标签页（切换过无痕模式时即换到该模式的标签页）
            R.id.btnBack -> {
                // Without a current list the index is 0; if no tab is selected, indexOfFirst gives
                // -1, which is passed on as it is.
                val index = viewModel.getCurrentFragments().value?.indexOfFirst { it.isSelected } ?: 0
                mainFragment.selectPage(index)
            }
        }
    }

    private fun showList(list: List<FragmentPagerData>) {
        // Only the adapter for the current style receives data; the other one is filled in
        // applyStyle when it is shown.
        if (FennodorSettings.fragmentStyle == STYLE_LINEAR) linearAdapter.setData(list) else glidAdapter.setData(list)
    }

    private fun applyStyle() {
        if (FennodorSettings.fragmentStyle == STYLE_LINEAR) {
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            recyclerView.adapter = linearAdapter
            btnSwitchStyle.setText(R.string.add_new_style_grid)
        } else {
            // Two columns in grid style.
            recyclerView.layoutManager = GridLayoutManager(mContext, 2)
            recyclerView.adapter = glidAdapter
            btnSwitchStyle.setText(R.string.add_new_style_linear)
        }
        // Refills the adapter just attached from the list already held, since the observers fire
        // only when a value is set.
        viewModel.getCurrentFragments().value?.let { showList(it) }
    }

    private fun updatePrivateState() {
        btnNormal.isSelected = !FennodorSettings.isPrivateBrowsing
        btnPrivate.isSelected = FennodorSettings.isPrivateBrowsing
    }

    /**
     * 无痕浏览开关：FennodorSettings.isPrivateBrowsing 决定 MainViewModel 用哪个列表。
     * 重新发布该列表，本页和底栏的页数都换成该模式的标签页。
     */
    private fun switchPrivateBrowsing(isPrivate: Boolean) {
        FennodorSettings.isPrivateBrowsing = isPrivate
        updatePrivateState()
        // The setting has to change first, so that getCurrentFragments resolves to the new mode's
        // list. Assigning that list to itself then notifies its observers, including the one in
        // initData, which now passes the mode check.
        viewModel.getCurrentFragments().value = viewModel.getCurrentFragments().value
    }

    /**
     * 适配器已从自己的列表移除该行（选中的和最后一个不会到这里）；再从当前模式的列表删除，
     * 被删标签页已加到宿主 Activity 的 MainFragment 也移除。
     */
    private fun deleteFragment(position: Int) {
        // With no current list, nothing is deleted.
        val list = viewModel.getCurrentFragments().value ?: return
        // Taken before the view model call, so the deleted tab's fragment can still be reached
        // afterwards.
        val data = list[position]
        if (FennodorSettings.isPrivateBrowsing) {
            viewModel.deletePrivateFragment(position)
        } else {
            viewModel.deleteNormalFragment(position)
        }
        // Identity check against the list read above; only when the tab is no longer in it is its
        // fragment, if attached, taken out of the activity's fragment manager.
        if (list.none { it === data }) {
            data.fragment?.takeIf { it.isAdded }?.let { fragment ->
                mainFragment.mainActivity?.supportFragmentManager?.beginTransaction()?.remove(fragment)
                    ?.commitAllowingStateLoss()
            }
        }
    }
}
