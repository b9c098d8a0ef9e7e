/*
 * Shows a list of strings as one-line rows in a RecyclerView. setData replaces the whole list and
 * redraws every row. Each bound row gets a click listener that passes that row's own text to the
 * callback from setOnItemClick. The callback field is read at click time, so a listener set after
 * binding still applies, and a click with no listener set does nothing.
 */
package com.fennodor.kedou.view.page.main.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R

/**
 * 搜索历史列表（最新的在前），点击一项把该记录交给 onItemClick。
 */
class SearchHistoryAdapter : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {

    /**
     * The adapter owns this copy, so later changes to the caller's list reach it only through
     * another setData call.
     */
    private val items = mutableListOf<String>()
    private var onItemClick: ((String) -> Unit)? = null

    fun setData(data: List<String>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClick(onItemClick: (String) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text = items[position]
        holder.titleView.text = text
        holder.itemView.setOnClickListener { onItemClick?.invoke(text) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.historyTitle)
    }
}
