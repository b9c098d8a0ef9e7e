/*
 * Lists collected entries using the view model it shares with CollectHistoryActivity, so edits
 * made from the activity's buttons reach this list. initView attaches the adapter, asks the view
 * model to load, and then starts observing. Each new list toggles the empty view and replaces the
 * adapter's rows. A click in edit mode goes back to the view model. A click outside edit mode ends
 * the activity with the entry's url as its result.
 */
package com.fennodor.kedou.view.page.collect

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.base.mvvm.BaseVMFragment

class CollectFragment : BaseVMFragment<CollectHistoryViewModel>(), View.OnClickListener {

    private val inputSearch by lazy { findViewById(R.id.collect_input_search) as EditText }
    private val recyclerView by lazy { findViewById(R.id.collect_recycler_view) as RecyclerView }
    private val emptyView by lazy { findViewById(R.id.collect_empty_group) as ConstraintLayout }
    private val adapter by lazy { CollectAdapter() }

    /**
     * This is null only while no activity is attached; a host of another type makes the cast
     * throw.
     */
    private val hostActivity: CollectHistoryActivity?
        get() = activity as CollectHistoryActivity?

    override fun getLayoutId() = R.layout.fragment_collect

    override fun initView() {
        super.initView()
        recyclerView.adapter = adapter
        // Loading is requested before observing; LiveData still hands the latest value to an
        // observer registered afterwards.
        viewModel.loadCollects()
        observeViewModel()
    }

    override fun initViewModel() {
        // Shares the view model of the hosting activity
        hostActivity?.let {
            // If hostActivity is null, viewModel is left as it was.
            viewModel =
                ViewModelProvider(it).get(CollectHistoryViewModel::class.java)
        }
    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    private fun observeViewModel() {
        // The fragment itself is the lifecycle owner, so updates stop once it is destroyed.
        viewModel.collectLiveData.observe(this) { collects ->
            if (collects.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE)
            } else {
                emptyView.setVisibility(View.GONE)
            }
            adapter.setItems(collects)
        }
        adapter.setOnItemClickListener { collect ->
            if (collect.editor) {
                viewModel.updateCollectSelection(collect)
            } else {
                // Returns the chosen url to the caller
                activity?.run {
                    setResult(Activity.RESULT_OK, Intent().putExtra("url", collect.url))
                    finish()
                }
            }
        }
    }

}
