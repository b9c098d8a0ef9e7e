/*
 * Collects the Rx subscriptions that subclasses register through addDisposable, and disposes all
 * of them in onCleared so none outlive the view model.
 */
package com.fennodor.kedou.base.mvvm

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * ViewModel whose subscriptions end with it.
 */
abstract class AbsViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
