/*
 * Flattens keyword groups into one mixed list in which a String is a title and an AddWebData is a
 * shortcut, and picks each row's type by checking the element's class. setGroups replaces the
 * whole list and redraws everything. Clicks on shortcut rows go to the one listener set by
 * setItemClickListener; title rows have no click handling.
 */
package com.fennodor.kedou.view.page.addtab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.model.entity.bean.AddWebData

/**
 * 一个列表里放分组标题（关键字）和该组的网址；已在首页的网址显示“已添加”。
 */
class AddWebAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Number of grid columns; AddWebActivity uses it too, so that a title row fills exactly
         * one line.
         */
        const val SPAN_COUNT = 5
        private const val TYPE_GROUP = 0
        private const val TYPE_WEB = 1
    }

    /** String 为分组标题，AddWebData 为网址 */
    private val items = mutableListOf<Any>()
    private var itemClickListener: ((AddWebData) -> Unit)? = null

    /**
     * Each pair adds its title followed by its shortcuts; for example, ("News", [a, b]) and
     * ("Video", [c]) give News, a, b, Video, c. An empty group still gets its title row.
     */
    fun setGroups(groups: List<Pair<String, List<AddWebData>>>) {
        items.clear()
        for ((keyword, list) in groups) {
            items.add(keyword)
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setItemClickListener(onClick: (AddWebData) -> Unit) {
        itemClickListener = onClick
    }

    /**
     * Both the span lookup and getItemViewType rely on this class test, so titles must stay
     * Strings.
     */
    fun isGroup(position: Int) = items[position] is String

    override fun getItemViewType(position: Int) = if (isGroup(position)) TYPE_GROUP else TYPE_WEB

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_GROUP) {
            GroupHolder(inflater.inflate(R.layout.item_add_web_group, parent, false))
        } else {
            WebHolder(inflater.inflate(R.layout.item_add_web, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is GroupHolder) {
            holder.titleView.text = item as String
        } else if (holder is WebHolder) {
            val data = item as AddWebData
            holder.iconView.setImageResource(data.iconResId)
            holder.titleView.text = data.title
            // The state view is selected exactly when the shortcut is already on the home grid,
            // and its text changes to match.
            holder.stateView.isSelected = data.isVert
            holder.stateView.setText(if (data.isVert) R.string.add_web_added else R.string.add_web_add)
            // The listener is read when the click happens, so setting it after binding still
            // works; with none set, the click does nothing.
            holder.itemView.setOnClickListener { itemClickListener?.invoke(data) }
        }
    }

    class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.add_web_group_title)
    }

    class WebHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.add_web_item_icon)
        val titleView: TextView = view.findViewById(R.id.add_web_item_title)
        val stateView: TextView = view.findViewById(R.id.add_web_item_state)
    }
}
