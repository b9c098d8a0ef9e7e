/*
 * Shows a list of FragmentPagerData entries as RecyclerView rows with an icon bitmap, a title and
 * a delete button. onCreateViewHolder gets each row from the nested Factory, and onBindViewHolder
 * fills it from the entry at the given position. The row count always equals items.size, and
 * delete taps reach the companion's onItemClick along with the tapped view.
 */
package com.fennodor.kedou.view.page.main.newfragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.model.entity.bean.FragmentPagerData

class FragmentAdapter : RecyclerView.Adapter<FragmentAdapter.ViewHolder>() {

    companion object {
        fun onItemClick(v: View) {

        }
    }

    /**
     * Nothing here notifies the adapter when this list changes, so callers that edit it must do
     * that themselves.
     */
    var items: MutableList<FragmentPagerData> = mutableListOf()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.getIconView().setImageBitmap(item.icon)
        holder.getTitleView().text = item.title
        // Each bind sets a new listener, which replaces the one a recycled holder kept from its
        // previous row.
        holder.getDeleteButton().setOnClickListener { onItemClick(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder.factory.create(parent)

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val iconView: ImageView = view.findViewById(R.id.icon)
        private val root: ConstraintLayout = view.findViewById(2131232039)
        private val deleteButton = view.findViewById<ImageView>(R.id.centre_delete)
        private val titleView: TextView = view.findViewById(R.id.title)


        fun getTitleView(): TextView = titleView
        fun getIconView(): ImageView = iconView
        fun getDeleteButton() = deleteButton

        companion object {
            val factory = Factory()
        }

        class Factory {
            fun create(parent: ViewGroup): ViewHolder {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.activity_main_fragment_item, parent, false)
                return ViewHolder(itemView)
            }
        }
    }
}
