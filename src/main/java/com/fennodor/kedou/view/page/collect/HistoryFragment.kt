/*
 * Shows the history list in a fragment that shares CollectHistoryViewModel with its host
 * CollectHistoryActivity. initView attaches the adapter, loads the histories and then starts
 * observing. Each emitted list switches the empty view on or off and refills the adapter. A row
 * click in edit mode passes the selection to the ViewModel; otherwise the host finishes and
 * returns the entry's url as its result.
 */
package com.fennodor.kedou.view.page.collect

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.base.mvvm.BaseVMFragment

class HistoryFragment : BaseVMFragment<CollectHistoryViewModel>(), View.OnClickListener {

    val mInputSearch: EditText by lazy { findView(R.id.input_search) as EditText }
    private val mEmptyView: ConstraintLayout by lazy { findView(R.id.empty_view) as ConstraintLayout }
    private val mEmptyImage: ImageView by lazy { findView(R.id.empty_image) as ImageView }
    private val mEmptyValue: TextView by lazy { findView(R.id.empty_value) as TextView }
    private val mRecyclerView: RecyclerView by lazy { findView(R.id.recycler_view) as RecyclerView }

    private val mAdapter: HistoryAdapter by lazy { HistoryAdapter() }

    /**
     * Returns null when the fragment is detached; a host of any other activity type makes the cast
     * throw.
     */
    private fun getCollectHistoryActivity(): CollectHistoryActivity? =
        activity as CollectHistoryActivity?

    override fun getLayoutId(): Int = R.layout.fragment_history

    override fun initView() {
        super.initView()
        mInputSearch.hint = getString(R.string.search_history)
        mRecyclerView.adapter = mAdapter
        // Loading before observing still updates the list, because LiveData gives a new observer
        // its current value once it is started.
        viewModel.loadHistories()
        initObserver()
    }

    override fun initListener() {
    }

    /**
     * Getting the ViewModel through the activity shares one instance and its lists with the host.
     * With no host activity, viewModel is left unassigned.
     */
    override fun initViewModel() {
        getCollectHistoryActivity()?.let {
            viewModel = ViewModelProvider(it).get(CollectHistoryViewModel::class.java)
        }
    }

    private fun initObserver() {
        viewModel.historyLiveData.observe(this) { histories ->
            if (histories.isEmpty()) {
                mEmptyView.visibility = View.VISIBLE
            } else {
                mEmptyView.visibility = View.GONE
            }
            mAdapter.setItems(histories)
        }
        mAdapter.setOnItemClickListener { data ->
            if (data.editor) {
                viewModel.updateHistorySelection(data)
            } else {
                activity?.apply {
                    // Returns the chosen entry's address to the starting activity under the "url"
                    // extra.
                    setResult(Activity.RESULT_OK, Intent().putExtra("url", data.url))
                    finish()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
        }
    }

}
