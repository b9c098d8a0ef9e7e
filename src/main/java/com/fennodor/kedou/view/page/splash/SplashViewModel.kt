/*
 * Fetches initialization data from CommonRepository, stores it in GlobalData, and publishes on the
 * main thread whether its mod field equals "on" through modLiveData. The subscription is handed to
 * addDisposable.
 */
package com.fennodor.kedou.view.page.splash

import androidx.lifecycle.MutableLiveData
import com.fennodor.kedou.base.mvvm.AbsViewModel
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.model.source.remote.CommonRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer

class SplashViewModel: AbsViewModel() {

    val modLiveData = MutableLiveData<Boolean>()

    fun fetchInitialize() {
        addDisposable(CommonRepository.repository.getInitialize()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                GlobalData.putJsonData(it)
                modLiveData.value = it.mod == "on"
            }, ErrorConsumer))
    }

    /**
     * Errors are swallowed, so on failure modLiveData keeps its previous value, or none.
     */
    object ErrorConsumer: Consumer<Throwable> {
        override fun accept(it: Throwable) {
            // initialization errors are ignored
        }
    }

}
