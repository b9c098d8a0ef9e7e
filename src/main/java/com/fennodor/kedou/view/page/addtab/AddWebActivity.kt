/*
 * Reads all shortcuts synchronously in initView and hands them to the adapter as keyword groups.
 * The grid's span lookup asks that same adapter whether a position is a title. A tap on a shortcut
 * goes through the adapter's listener to addToHome, which writes the change and ends the page.
 * Tapping a shortcut that is already added only shows a toast.
 */
package com.fennodor.kedou.view.page.addtab

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseActivity
import com.fennodor.kedou.database.AddWebDataManager
import com.fennodor.kedou.model.entity.bean.AddWebData

/**
 * 添加网址：预设网址按关键字分组列出，选中一个即加入首页（isVert），返回 RESULT_OK 让首页重新加载。
 */
class AddWebActivity : BaseActivity() {

    private val btnBack by lazy { findViewById<ImageView>(R.id.add_web_btn_back) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.add_web_recycler_view) }
    private val adapter by lazy { AddWebAdapter() }

    override fun getLayoutId() = R.layout.activity_add_web

    override fun initView() {
        btnBack.setOnClickListener { finish() }
        val layoutManager = GridLayoutManager(this, AddWebAdapter.SPAN_COUNT)
        // 分组标题占满一行
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A title row takes all SPAN_COUNT columns and a shortcut takes one; for example, a
            // group of 7 gives a full title row, then rows of 5 and 2.
            override fun getSpanSize(position: Int): Int =
                if (adapter.isGroup(position)) AddWebAdapter.SPAN_COUNT else 1
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setItemClickListener { data -> addToHome(data) }
        loadAddWebData()
    }

    /**
     * 关键字按预设的先后排成组，每组的网址取自 getByType。
     */
    private fun loadAddWebData() {
        // distinct keeps the first occurrence, so groups follow the order in which each keyword
        // first appears in getAll; for example, keywords A, B, A give groups A then B.
        val keywords = AddWebDataManager.getAll().map { it.keyword }.distinct()
        // Each keyword runs its own getByType query, so n groups cost n+1 database reads.
        adapter.setGroups(keywords.map { keyword -> keyword to AddWebDataManager.getByType(keyword) })
    }

    private fun addToHome(data: AddWebData) {
        // Nothing is written and the page stays open.
        if (data.isVert) {
            showToast(getString(R.string.add_web_already))
            return
        }
        // This changes the object the adapter holds; the activity finishes right after, so the row
        // is not redrawn.
        data.isVert = true
        AddWebDataManager.update(data)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
