/*
 * Shows history entries in a RecyclerView from its own list, which setItems replaces as a whole.
 * Each row shows the title, the url and an icon decoded by toBitmap. A check box appears only
 * while the item's editor flag is set. A row click toggles selection in edit mode, or clears it
 * otherwise, and then hands the item to the listener registered with setOnItemClickListener.
 */
package com.fennodor.kedou.view.page.collect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.extensions.toBitmap
import com.fennodor.kedou.model.entity.bean.HistoryData

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    private var itemClickListener: ((HistoryData) -> Unit)? = null

    /**
     * Holds the caller's item objects rather than copies of them, so selection changes made on a
     * click are also seen through the caller's list.
     */
    private val items = mutableListOf<HistoryData>()

    fun setItems(data: List<HistoryData>) {
        items.clear()
        items.addAll(data)
        // Redraws every row, since no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onClick: (HistoryData) -> Unit) {
        this.itemClickListener = onClick
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_history, parent, false)
                return ViewHolder(itemView)
            }
        }

        val iconView: ImageView = itemView.findViewById(R.id.item_icon)
        val titleView: TextView = itemView.findViewById(R.id.item_title)
        val urlView = itemView.findViewById<TextView>(R.id.item_url)
        val checkBox = itemView.findViewById<ImageView>(R.id.item_check_box)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = items[position]
        holder.titleView.text = currentItem.title
        holder.urlView.text = currentItem.url
        // A null icon gives a null bitmap, which clears the image so a recycled row does not keep
        // another entry's icon.
        holder.iconView.setImageBitmap(currentItem.icon?.toBitmap())
        // The selected state is set even while the box is hidden, so it is already correct when
        // edit mode shows it.
        holder.checkBox.isSelected = currentItem.selected
        if (currentItem.editor) {
            holder.checkBox.visibility = View.VISIBLE
        } else {
            holder.checkBox.visibility = View.GONE
        }
        // The lambda captures position at bind time. notifyItemChanged rebinds that row so the
        // check box shows the toggled flag. Outside edit mode the flag is cleared before the
        // listener runs.
        holder.itemView.setOnClickListener {
            if (currentItem.editor) {
                currentItem.selected = !currentItem.selected
                notifyItemChanged(position)
            } else {
                currentItem.selected = false
            }
            itemClickListener?.invoke(currentItem)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
