/*
 * Holds the login screen's network calls and exposes their results as two LiveData values. Each
 * call goes through the shared repository, switches to the main thread before setting a value, and
 * is registered with addDisposable. The latest captcha is kept in captchaLiveData and supplies the
 * captcha id that sendSmsCode needs.
 */
package com.fennodor.kedou.view.page.login

import androidx.lifecycle.MutableLiveData
import com.fennodor.kedou.base.mvvm.AbsViewModel
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.model.entity.local.StatusBack
import com.fennodor.kedou.model.entity.param.LoginByCodeParam
import com.fennodor.kedou.model.entity.param.SendUsSmsParam
import com.fennodor.kedou.model.entity.response.CaptchaData
import com.fennodor.kedou.model.source.remote.CommonRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import logging.AppLog

/**
 * Description:登录
 *
 */
class LoginViewModel :AbsViewModel() {
    /**
     * The latest captcha: its image is shown, and its captcha_id goes with the SMS request.
     */
    val captchaLiveData = MutableLiveData<CaptchaData>()
    /**
     * Carries SMS and login outcomes; on a failure, the throwable's message rides along as extra.
     */
    val statusLiveData = MutableLiveData<StatusBack>()


    /**
     * 获取图形验证码
     */
    fun loadCaptcha(){
        addDisposable(
            CommonRepository.repository.getUserCaptcha()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    captchaLiveData.value = it
                }, {
                    AppLog.error("getUserCaptcha:" + it.message)
                })
        )
    }

    /**
     * 发送短信验证码
     */
    fun sendSmsCode(code: String, phone: String) {
        // Does nothing until a captcha has loaded, because the request pairs the typed captcha
        // text with that captcha's id.
        captchaLiveData.value?.let {
            addDisposable(
                CommonRepository.repository.sendUserSms(SendUsSmsParam(code, it.captcha_id, phone))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ statusLiveData.value = StatusBack(1) }) {
                        statusLiveData.value =
                            StatusBack(StatusBack.GET_CODE_ERROR, it.message)
                        AppLog.error("getUserCaptcha:" + it.message)
                    }
            )
        }
    }

    /**
     * 验证码登录
     */
    fun loginByCode(phone: String, phoneCode: String) {
        addDisposable(CommonRepository.repository.loginByCode(LoginByCodeParam(phoneCode,phone))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The login response is stored before success is posted, so it is saved before the
                // activity reacts by finishing.
                GlobalData.putJsonData(it)
                statusLiveData.value = StatusBack(StatusBack.LOGIN_SUCCESS)
            }) {
                statusLiveData.value =
                    StatusBack(StatusBack.LOGIN_ERROR, it.message)
                AppLog.error("getUserCaptcha:" + it.message)
            })
    }
}
