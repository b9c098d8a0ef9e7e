/*
 * Runs the search page shown inside MainFragment. It lists saved search history from GlobalData,
 * fills hot words from MainViewModel's LiveData, and shows the engine icon read from
 * FennodorSettings. Tapping a history or hot item puts the text into the input and clicks the
 * search button. That click hands the text to MainFragment.openScannedUrl. The back button and the
 * system back press both ask MainFragment to remove this fragment. initData reads viewModel, so
 * initViewModel must have assigned it first.
 */
package com.fennodor.kedou.view.page.main.search

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.base.mvvm.BaseVMFragment
import com.fennodor.kedou.extensions.showFullScreenAd
import com.fennodor.kedou.extensions.showMarginFeedAd
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.view.page.main.MainActivity
import com.fennodor.kedou.view.page.main.MainFragment
import com.fennodor.kedou.view.page.main.MainViewModel
import com.lorlario.lamaiads.database.FennodorSettings
import logging.AppLog

/**
 * Reaches the hosting MainFragment as its parent fragment, so the fragment manager can re-create it
 * with the no-arg constructor.
 */
class SearchFragment : BaseVMFragment<MainViewModel>(), View.OnClickListener {

    /**
     * Throws if this fragment is not nested in a parent fragment, or if the parent is not a
     * MainFragment.
     */
    val mainFragment: MainFragment get() = requireParentFragment() as MainFragment

    /**
     * Null when the fragment is detached or the host is not a MainActivity.
     */
    private val mainActivity get() = activity as MainActivity?

    val parentGroup: ConstraintLayout by lazy {
        findViewById(R.id.parentGroup) as ConstraintLayout
    }
    private val btnBack: ImageView by lazy { findViewById(R.id.btnBack) as ImageView }
    private val inputSearch: EditText by lazy { findViewById(R.id.inputSearch) as EditText }
    val btnSearchEngine: ImageView by lazy { findViewById(R.id.btnSearchEngine) as ImageView }
    private val btnSearch: TextView by lazy { findViewById(R.id.btnSearch) as TextView }
    val searchHistoryGroup: LinearLayout by lazy { findViewById(R.id.searchHistoryGroup) as LinearLayout }
    val labelSearchHistory: TextView by lazy { findViewById(R.id.labelSearchHistory) as TextView }
    val btnClearHistory: ImageView by lazy { findViewById(R.id.btnClearHistory) as ImageView }
    val historyRecyclerView: RecyclerView by lazy { findViewById(R.id.historyRecyclerView) as RecyclerView }
    private val groupAd: LinearLayout by lazy { findViewById(R.id.groupAd) as LinearLayout }
    val labelHotSearch: TextView by lazy { findViewById(R.id.labelHotSearch) as TextView }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) as RecyclerView }
    val hotAdapter by lazy { SearchHotAdapter() }
    val historyAdapter by lazy { SearchHistoryAdapter() }

    /**
     * If the stored value matches no engine, the icon keeps whatever image it already shows.
     */
    private fun updateSearchEngineIcon() {
        when (FennodorSettings.searchEngine) {
            SearchEngine.BAIDU.ordinal -> {
                btnSearchEngine.setImageResource(R.mipmap.search_engine_baidu)
            }

            SearchEngine.S360.ordinal -> {
                btnSearchEngine.setImageResource(R.mipmap.search_engine_360)
            }

            SearchEngine.WUZHUI.ordinal -> {
                btnSearchEngine.setImageResource(R.mipmap.search_engine_wuzhui)
            }

            SearchEngine.BING.ordinal -> {
                btnSearchEngine.setImageResource(R.mipmap.search_engine_bing)
            }

            SearchEngine.KUAKE.ordinal -> {
                btnSearchEngine.setImageResource(R.mipmap.search_engine_kuake)
            }

            SearchEngine.GOOGLE.ordinal -> {
                btnSearchEngine.setImageResource(R.mipmap.search_engine_google)
            }
        }
    }

    fun showSearchEngineDialog() {
        val dialog = SearchEnginDialog()
        // showNow adds the dialog synchronously on the activity's fragment manager. The listener
        // set right after is in place before the user can tap anything.
        dialog.showNow(requireActivity().supportFragmentManager, "search_engine_dialog")
        dialog.setOnEngineSelectedListener {
            // Ignores the passed engine and re-reads FennodorSettings, which the dialog has already
            // updated.
            updateSearchEngineIcon()
        }
    }

    override fun initData() {
        super.initData()
        historyRecyclerView.adapter = historyAdapter
        // Only a null history hides the section; a non-null empty list still shows it. The
        // item-click handler is registered only when history exists.
        if (GlobalData.getSearchHistory() == null) {
            searchHistoryGroup.visibility = View.GONE
        } else {
            historyAdapter.setData(GlobalData.getSearchHistory()!!)
            historyAdapter.setOnItemClick {
                inputSearch.setText(it)
                // performClick sends the item through onClick, the same path a user tap on the
                // search button takes.
                btnSearch.performClick()
            }
        }

        recyclerView.adapter = hotAdapter
        // Each emission of hot words replaces the adapter's data, using the fragment itself as
        // lifecycle owner.
        viewModel.getHotWords().observe(this) { list ->
            hotAdapter.setData(list!!)
        }
        hotAdapter.setOnItemClick {
            inputSearch.setText(it)
            btnSearch.performClick()
        }

        AppLog.log("initDullScreen: init SearchFragment")
        // A full-screen ad is requested every time initData runs.
        mainActivity!!.showFullScreenAd()
    }

    override fun initView() {
        btnBack.setOnClickListener(this)
        btnSearch.setOnClickListener(this)
        btnSearchEngine.setOnClickListener(this)
        btnClearHistory.setOnClickListener(this)
        // Tied to this fragment's lifecycle, so it intercepts back presses only while the fragment
        // is started. Instead of the activity's default back handling, it removes the search page.
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AppLog.log("onBackPressedCallback")
                    mainFragment.removeSearchFragment()
                }
            })

        // Sets the icon from the saved engine when the page opens.
        updateSearchEngineIcon()
        showMarginFeedAd(mainActivity!!, groupAd)
    }

    override fun initViewModel() {
        val activity = mainActivity
        if (activity != null) {
            // Scoping to the activity makes this fragment share one MainViewModel instance with
            // the activity; the base setup is used only when there is no MainActivity.
            viewModel = ViewModelProvider(activity).get(MainViewModel::class.java)
            return
        }
        super.initViewModel()
    }

    override fun getLayoutId() = R.layout.fragment_search_duelscreen

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnBack -> {
                mainFragment.removeSearchFragment()
            }

            R.id.btnSearch -> {
                // The input text is passed as typed, with no trimming or empty check.
                mainFragment.openScannedUrl(inputSearch.text.toString())
            }

            R.id.btnSearchEngine -> {
                showSearchEngineDialog()
            }

            R.id.btnClearHistory -> {
                // Clears the stored history and hides the section. The adapter keeps its old items
                // until it is filled again.
                GlobalData.clearSearchHistory()
                searchHistoryGroup.visibility = View.GONE
            }
        }
    }
}
