/*
 * Shows collected entries in a RecyclerView, each row with a title, url, optional icon and a
 * selection checkbox. setItems replaces the whole backing list and redraws every row.
 * onBindViewHolder fills one row from its CollectData and attaches a click handler. In edit mode a
 * click flips that entry's selected flag and rebinds just that row, and outside edit mode it
 * clears the flag. Either way the entry then goes to the listener set through
 * setOnItemClickListener, so the caller decides what the click means.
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
import com.fennodor.kedou.model.entity.bean.CollectData

class CollectAdapter: RecyclerView.Adapter<CollectAdapter.ViewHolder>() {
    /**
     * The adapter's own list: setItems copies references into it, so later changes to the caller's
     * list are not seen here. The CollectData objects themselves are shared and get mutated on
     * click.
     */
    private var items = mutableListOf<CollectData>()
    private var itemClickListener: ((CollectData) -> Unit)? = null

    /**
     * The private constructor forces creation through create, which inflates the row layout
     * without attaching it to the parent, as RecyclerView requires.
     */
    class ViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById<ImageView>(R.id.collect_item_icon)
        val titleView: TextView = view.findViewById<TextView>(R.id.collect_item_title)
        val urlView: TextView = view.findViewById<TextView>(R.id.collect_item_url)
        val checkBox: ImageView = view.findViewById<ImageView>(R.id.collect_item_checkbox)

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_collect_item, parent, false)
                return ViewHolder(view)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        holder.titleView.setText(data.title)
        holder.urlView.setText(data.url)
        // The selected state is set even when the checkbox is hidden, so a recycled row never
        // keeps another entry's state.
        holder.checkBox.setSelected(data.selected)
        if (data.editor) {
            holder.checkBox.setVisibility(View.VISIBLE)
        } else {
            holder.checkBox.setVisibility(View.GONE)
        }
        // A null icon passes null, which clears any bitmap left over from a recycled row.
        holder.iconView.setImageBitmap(data.icon?.toBitmap())

        holder.itemView.setOnClickListener {
            // In edit mode a click toggles the selection, otherwise it clears it
            if (data.editor) {
                data.selected = !data.selected
                // Only this row is rebound, so its checkbox shows the toggled flag.
                notifyItemChanged(position)
            } else {
                data.selected = false
            }
            itemClickListener?.invoke(data)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(list: List<CollectData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onClick: (CollectData) -> Unit) {
        itemClickListener = onClick
    }
}
