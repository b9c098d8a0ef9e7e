/*
 * Shows ranked words as rows, each with a 1-based number and the word. setData turns any list into
 * strings and redraws all rows. A click passes the row's word to the callback from setOnItemClick.
 * That callback is read at click time, so a listener set after binding still works, and a click
 * with none set is ignored.
 */
package com.fennodor.kedou.view.page.main.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R

/**
 * 热门搜索词列表，点击一项把该词交给 onItemClick。
 */
class SearchHotAdapter : RecyclerView.Adapter<SearchHotAdapter.ViewHolder>() {

    private val items = mutableListOf<String>()
    private var onItemClick: ((String) -> Unit)? = null

    fun setData(data: List<*>) {
        items.clear()
        // Each element goes through toString(), so a null element shows as "null".
        data.forEach { items.add(it.toString()) }
        notifyDataSetChanged()
    }

    fun setOnItemClick(onItemClick: (String) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_hot, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val word = items[position]
        // The rank is the position plus one, so the first row (position 0) shows "1".
        holder.indexView.text = (position + 1).toString()
        holder.titleView.text = word
        holder.itemView.setOnClickListener { onItemClick?.invoke(word) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexView: TextView = itemView.findViewById(R.id.hotIndex)
        val titleView: TextView = itemView.findViewById(R.id.hotTitle)
    }
}
