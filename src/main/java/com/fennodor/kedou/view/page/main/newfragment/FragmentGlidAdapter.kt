/*
 * Shows FragmentPagerData entries as selectable cards with an icon, a title, a screen image and a
 * delete button, and reports taps through two callbacks that the owner supplies. Call
 * setItemCallBack and setDeleteCallBack before any row can be tapped: both fields are lateinit and
 * are read only when a tap happens. setData replaces the whole list and redraws every row. A
 * delete instead removes one entry from items in place and reports a single removal. Each entry's
 * isSelected flag is copied onto its views, but the adapter never changes that flag.
 */
package com.fennodor.kedou.view.page.main.newfragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.model.entity.bean.FragmentPagerData
import logging.AppLog

class FragmentGlidAdapter : RecyclerView.Adapter<FragmentGlidAdapter.ViewHolder>() {
    /**
     * Called with the tapped row's current adapter position and the entry bound to that row.
     */
    private lateinit var callBack: ItemClickCallBack
    /**
     * Called with the position of a row after it has been removed from items.
     */
    private lateinit var deleteCallBack: ItemCallback
    fun setItemCallBack(callBack: ItemClickCallBack) {
        this.callBack = callBack
    }

    fun setDeleteCallBack(callBack: ItemCallback) {
        this.deleteCallBack = callBack
    }

    companion object {
        private fun dispatchItemClick(
            adapter: FragmentGlidAdapter,
            position: Int,
            item: FragmentPagerData,
            v: View
        ) {
            adapter.callBack.invoke(position, item)
        }

        /**
         * Deletes the row at its adapter position at tap time; a selected row and the last
         * remaining row are never removed, so the list never drops to empty.
         */
        private fun onDeleteClick (position: Int, holder: ViewHolder, adapter: FragmentGlidAdapter,v: View) {
            AppLog.log("position: $position,holder.bindingAdapterPosition: ${holder.bindingAdapterPosition}，mList.size: ${adapter.items.size}")
            // bindingAdapterPosition is -1 for a holder that is no longer bound. items[-1] then
            // throws, the catch below swallows it, and the tap has no effect.
            try {
                if(adapter.items[position].isSelected || adapter.items.size == 1) {
                    return
                 }
                // The list is changed before notifyItemRemoved, as RecyclerView expects;
                // deleteCallBack gets the same adapter position.
                adapter.items.removeAt(position)
                adapter.notifyItemRemoved(holder.bindingAdapterPosition)
                adapter.deleteCallBack.invoke(position)

            } catch (_: Exception) {
            }
        }
    }

    /**
     * Public and mutable. A direct change needs a matching notify call, or the rows and
     * getItemCount disagree.
     */
    var items: MutableList<FragmentPagerData> = mutableListOf()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.getIconView().setImageBitmap(item.icon)
        holder.getTitleView().text = item.title
        // The selected state is set on the root, title and icon on every bind. A recycled holder
        // therefore never shows its previous row's selection.
        holder.getTitleView().isSelected = item.isSelected
        holder.getRoot().isSelected = item.isSelected
        holder.getIconView().isSelected = item.isSelected
        // A null icon falls back to the default_page drawable, so the image is never left blank.
        if(item.icon == null) {
            holder.getIconView().setImageResource(R.drawable.default_page)
        }
        else {
            holder.getIconView().setImageBitmap(item.icon)
        }
        holder.getScreenView().setImageBitmap(item.screen)
        // The position is read at tap time, so after a removal without rebind later rows report
        // their current index.
        holder.itemView.setOnClickListener { dispatchItemClick(this, holder.bindingAdapterPosition, item, it) }
        holder.getDeleteButton().setOnClickListener {onDeleteClick(holder.bindingAdapterPosition, holder , this ,it)}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder.factory.create(parent)

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<FragmentPagerData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each id must exist in activity_select_fragment_item. A missing view fails when the
         * holder is built, not when it is bound.
         */
        private val root :ConstraintLayout =view.findViewById(R.id.root)
        private val iconView: ImageView = view.findViewById(R.id.icon)
        private val titleView: TextView = view.findViewById(R.id.title)
        private val screenView : ImageView = view.findViewById(R.id.screen)
        private val deleteButton = view.findViewById<ImageView>(R.id.centre_delete)
        fun getRoot(): ConstraintLayout = root
        fun getIconView(): ImageView = iconView
        fun getScreenView(): ImageView = screenView
        fun getTitleView(): TextView = titleView
        fun getDeleteButton() = deleteButton

        companion object {
            val factory = Factory()
        }

        class Factory {
            fun create(parent: ViewGroup): ViewHolder {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.activity_select_fragment_item, parent, false)
                return ViewHolder(itemView)
            }
        }
    }
}
