/*
 * Keeps two tab lists as LiveData, one for normal and one for private browsing. The add, update
 * and select methods work on whichever list getCurrentFragments picks from
 * FennodorSettings.isPrivateBrowsing. initFragments must run first: it seeds each list with one
 * selected MainFragment entry, and the delete methods use !! on the list, so they throw if it has
 * not run. Mutations change the list in place and then post that same list so observers refresh.
 * Hot words come separately from the repository.
 */
package com.fennodor.kedou.view.page.main

import android.graphics.Bitmap
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.fennodor.kedou.base.mvvm.AbsViewModel
import com.fennodor.kedou.model.entity.bean.FragmentPagerData
import com.fennodor.kedou.model.source.remote.CommonRepository
import com.lorlario.lamaiads.database.FennodorSettings
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import logging.AppLog

class MainViewModel : AbsViewModel() {

    private val normalFragments = MutableLiveData<ArrayList<FragmentPagerData>>()

    private val hotWords = MutableLiveData<ArrayList<*>>()
    private val privateFragments = MutableLiveData<ArrayList<FragmentPagerData>>()

    fun getNormalFragments(): MutableLiveData<ArrayList<FragmentPagerData>> {
        return normalFragments
    }

    fun getHotWords(): MutableLiveData<ArrayList<*>> {
        return hotWords
    }

    fun initFragments() {
        normalFragments.value = ArrayList()
        privateFragments.value = ArrayList()
        normalFragments.value?.add(FragmentPagerData(true, fragment = MainFragment()))
        privateFragments.value?.add(FragmentPagerData(true, fragment = MainFragment()))
    }

    fun requestHotWords() {
        // The result is observed on the main thread, so assigning value directly is allowed.
        // Failures are only logged.
        val disposable: Disposable = CommonRepository.repository.getHotWords()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getHotWords().value = it
            }, {
                AppLog.log("getUserHots:" + it.message)
            })
        addDisposable(disposable)
    }

    fun addHomeFragment() {
        // Clears the selection on every existing tab, then inserts a new selected tab at index 0,
        // so the new tab is the only selected one.
        getCurrentFragments().value?.apply {
            forEach {
                it.isSelected = false
            }
            getCurrentFragments().value?.add(
                0,
                FragmentPagerData(true, fragment = MainFragment())
            )
        }
        getCurrentFragments().postValue(getCurrentFragments().value)
    }

    fun deleteNormalFragment(index: Int) {
        AppLog.log("deleteFragment:${index}")
        // At least one tab always remains, and the selected tab is never removed. For example,
        // with two tabs where index 1 is selected, deleting index 1 does nothing. An index outside
        // the list throws.
        if (normalFragments.value?.size!! > 1) {
            if (normalFragments.value?.get(index)!!.isSelected) return
            normalFragments.value?.removeAt(index)
            normalFragments.postValue(normalFragments.value)
        }
    }

    fun deletePrivateFragment(index: Int) {
        AppLog.log("deleteFragment:${index}")
        if (privateFragments.value?.size!! > 1) {
            if (privateFragments.value?.get(index)!!.isSelected) return
            privateFragments.value?.removeAt(index)
            privateFragments.postValue(privateFragments.value)
        }
    }

    fun getCurrentFragments(): MutableLiveData<ArrayList<FragmentPagerData>> {
        return if (FennodorSettings.isPrivateBrowsing) privateFragments else normalFragments
    }

    fun getPrivateFragments(): MutableLiveData<ArrayList<FragmentPagerData>> {
        return privateFragments
    }

    /**
     * position must index the current list, otherwise get throws. Icon and title are only touched
     * when a WebView is given.
     */
    fun updateFragmentInfo(position: Int, screen: Bitmap, webView: WebView?) {
        getCurrentFragments().value?.get(position)!!.apply {
            this.screen = screen
            if (webView != null) {
                this.icon = webView.favicon
                // A WebView with no title yet keeps the tab's title.
                webView.title?.let { this.title = it }
            }
        }
        getCurrentFragments().postValue(getCurrentFragments().value)
    }

    fun selectFragment(position: Int) {
        // Flags change in place without posting, so observers see them only on a later post from
        // another method.
        getCurrentFragments().value?.forEachIndexed { index, fragmentPagerData ->
            fragmentPagerData.isSelected = index == position
        }
    }
}
