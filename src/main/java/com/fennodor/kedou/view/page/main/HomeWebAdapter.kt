/*
 * Supplies a RecyclerView with the stored shortcut sites plus one extra "add" cell. Positions 0
 * until items.size show the entries, and the last position shows the add cell. Clicks go to a
 * single listener as (data, false) for a site and (null, true) for the add cell.
 */
package com.fennodor.kedou.view.page.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.model.entity.bean.AddWebData

class HomeWebAdapter : RecyclerView.Adapter<HomeWebAdapter.ViewHolder>() {

    /**
     * The adapter's own list. updateItems replaces its contents rather than sharing the caller's
     * list.
     */
    private var items: MutableList<AddWebData> = mutableListOf()
    private var itemClickListener: ((AddWebData?, Boolean) -> Unit)? = null

    /**
     * Copies the given list and rebinds every row. With an empty list only the add cell remains.
     */
    fun updateItems(allAddData: List<AddWebData>) {
        items.clear()
        items.addAll(allAddData)
        notifyDataSetChanged()
    }

    fun setItemClickListener(clickListener: (AddWebData?, Boolean) -> Unit) {
        this.itemClickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The extra trailing item carries no data
        if (position == items.size) {
            // A recycled holder may have shown a web item: the add cell's own icon and title.
            holder.iconView.setImageResource(R.drawable.ic_main_add)
            holder.titleView.setText(R.string.main_add)
            holder.itemView.setOnClickListener { view ->
                onAddButtonClick(view)
            }
        } else {
            val itemData = items[position]

            holder.iconView.setImageResource(itemData.iconResId)
            holder.titleView.setText(itemData.title)

            // The lambda captures the itemData of this bind, so a recycled holder reports the
            // entry it currently shows.
            holder.itemView.setOnClickListener { view ->
                onWebItemClick(itemData, view)
            }
        }
    }

    override fun getItemCount(): Int {
        // One more than the entries, for the trailing add cell. For example, 3 sites give 4
        // positions, with the add cell at position 3.
        return items.size + 1
    }

    private fun onAddButtonClick(view: View) {
        itemClickListener?.invoke(null, true)
    }

    private fun onWebItemClick(data: AddWebData, view: View) {
        itemClickListener?.invoke(data, false)
    }

    /**
     * The private constructor forces creation through create, which inflates the item layout
     * without attaching it to the parent.
     */
    class ViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iconView)
        val titleView: TextView = itemView.findViewById(R.id.titleView)

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_web_add, parent, false)
                return ViewHolder(view)
            }
        }
    }

}
