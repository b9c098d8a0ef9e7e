/*
 * Sends the account-cancellation request and turns its outcome into a StatusBack on liveData,
 * which UserMsgActivity observes. The subscription is registered through addDisposable, and
 * results are switched to the main thread, which is what allows liveData.value to be set directly.
 */
package com.fennodor.kedou.view.page.user

import androidx.lifecycle.MutableLiveData
import com.fennodor.kedou.base.mvvm.AbsViewModel
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.model.entity.local.StatusBack
import com.fennodor.kedou.model.source.remote.CommonRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import logging.log

class UserMsgViewModel : AbsViewModel() {
    val liveData = MutableLiveData<StatusBack>()

    fun cancelAccount() {
        addDisposable(CommonRepository.repository.cancelUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The local session is cleared before success is published, so the observer
                    // that closes the page sees the user already logged out.
                    GlobalData.loginOut()
                    // 5: cancellation succeeded
                    liveData.value = StatusBack(StatusBack.CANCEL_USER_SUCCESS)
                },
                {
                    // 6: cancellation failed, message carried as extra
                    liveData.value = StatusBack(StatusBack.CANCEL_USER_ERROR, it.message)
                    "getUserCaptcha:${it.message}".log()
                }
            ))
    }
}
