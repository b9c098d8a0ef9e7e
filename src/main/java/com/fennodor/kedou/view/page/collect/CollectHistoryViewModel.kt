/*
 * Holds the collect and history lists in two LiveData fields, loading each from its data manager
 * and then changing those same lists in place for edit mode, selection and deletion. Bulk changes
 * flip flags on every held item and then post the same list again so observers redraw. Single-item
 * selection updates only set a flag and post nothing. Deletion removes the selected items from
 * storage first and then from the in-memory list before posting it.
 */
package com.fennodor.kedou.view.page.collect

import androidx.lifecycle.MutableLiveData
import com.fennodor.kedou.base.mvvm.AbsViewModel
import com.fennodor.kedou.database.CollectDataManager
import com.fennodor.kedou.database.HistoryDataManager
import com.fennodor.kedou.model.entity.bean.CollectData
import com.fennodor.kedou.model.entity.bean.HistoryData

class CollectHistoryViewModel : AbsViewModel() {

    val collectLiveData = MutableLiveData<MutableList<CollectData>>()
    val historyLiveData = MutableLiveData<MutableList<HistoryData>>()

    fun loadCollects() {
        // toMutableList gives a new list, so the later removeIf calls change only this held list
        // and not the one the manager returned.
        collectLiveData.value = CollectDataManager.getAll().toMutableList()
    }

    fun loadHistories() {
        historyLiveData.value = HistoryDataManager.getAll().toMutableList()
    }

    /**
     * Turns edit mode on or off for every item in both lists, then posts each list so the adapters
     * show or hide their check boxes.
     */
    fun setAllEditing(isEditing: Boolean) {
        collectLiveData.value?.let {
            for (collectData in it) {
                collectData.editor = isEditing
            }
        }
        collectLiveData.postValue(collectLiveData.value)
        historyLiveData.value?.let {
            for (historyData in it) {
                historyData.editor = isEditing
            }
        }
        historyLiveData.postValue(historyLiveData.value)
    }

    /**
     * Selecting all also sets editor to the same value, so passing false both clears every
     * selection and leaves edit mode, which hides the check boxes.
     */
    fun setAllCollectSelected(selected: Boolean) {
        collectLiveData.value?.let {
            for (item in it) {
                item.selected = selected
                item.editor = selected
            }
        }
        collectLiveData.postValue(collectLiveData.value)
    }

    /**
     * Matches by id and copies only the selected flag without posting. When the adapter holds the
     * same objects as this list, the lookup finds the clicked item itself.
     */
    fun updateCollectSelection(data: CollectData) {
        val existItem = collectLiveData.value?.find { it.id == data.id }
        existItem?.selected = data.selected
    }

    fun updateHistorySelection(data: HistoryData) {
        val existItem = historyLiveData.value?.find { it.id == data.id }
        existItem?.selected = data.selected
    }

    fun setAllHistorySelected(selected: Boolean) {
        historyLiveData.value?.let {
            for (item in it) {
                item.selected = selected
                item.editor = selected
            }
        }
        historyLiveData.postValue(historyLiveData.value)
    }

    /**
     * Example: with A selected, B not and C selected, deleteList gets [A, C] and [B] is posted.
     * With nothing selected, deleteList gets an empty list and the posted list is unchanged.
     */
    fun deleteCollect() {
        collectLiveData.value?.let {
            val updateList = mutableListOf<CollectData>()
            for (collect in it) {
                if (collect.selected) {
                    updateList.add(collect)
                }
            }
            CollectDataManager.deleteList(updateList)
            collectLiveData.value?.removeIf { item ->
                item.selected
            }
            collectLiveData.postValue(collectLiveData.value)
        }
    }

    /**
     * Follows the same steps as deleteCollect, applied to the history list and HistoryDataManager.
     */
    fun deleteHistory() {
        historyLiveData.value?.let {
            val updateList = mutableListOf<HistoryData>()
            for (history in it) {
                if (history.selected) {
                    updateList.add(history)
                }
            }
            HistoryDataManager.deleteList(updateList)
            historyLiveData.value?.removeIf {
                it.selected
            }
            historyLiveData.postValue(historyLiveData.value)
        }
    }
}
