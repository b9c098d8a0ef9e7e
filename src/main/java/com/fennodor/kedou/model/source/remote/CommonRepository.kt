/*
 * Exposes remote calls for SMS sending, login by code, initialization, user hot pages, hot words,
 * captcha and account cancellation as RxJava observables. Each method gets the service from
 * ApiFactory and passes the raw response through RespFunc to reach its declared payload type. It
 * then moves downstream delivery onto the io scheduler with observeOn. No subscribeOn is set, so
 * the thread the request subscribes on is left to the caller. Callers reach the single shared
 * instance through repository.
 */
package com.fennodor.kedou.model.source.remote

import com.fennodor.kedou.model.api.ApiFactory
import com.fennodor.kedou.model.api.RespFunc
import com.fennodor.kedou.model.entity.param.InitializeParam
import com.fennodor.kedou.model.entity.param.LoginByCodeParam
import com.fennodor.kedou.model.entity.param.SendUsSmsParam
import com.fennodor.kedou.model.entity.response.CaptchaData
import com.fennodor.kedou.model.entity.response.HotPagerData
import com.fennodor.kedou.model.entity.response.InitializeData
import com.fennodor.kedou.model.entity.response.UserDetailData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class CommonRepository private constructor() {

    companion object {

        private var instance: CommonRepository? = null
        /**
         * Builds the instance on first read and returns that same object afterwards. A local copy
         * keeps the null check and the return on one value.
         */
        val repository: CommonRepository get() {
            var temp = instance
            if (temp == null) {
                temp = CommonRepository()
                instance = temp
            }
            return temp
        }
    }

    fun sendUserSms(param: SendUsSmsParam): Observable<Any> {
        return ApiFactory.getApiService().sendUserSms(param)
            .map(RespFunc())
            .observeOn(Schedulers.io())
    }

    fun loginByCode(param: LoginByCodeParam): Observable<UserDetailData> {
        return ApiFactory.getApiService().loginByCode(param)
            .map(RespFunc())
            .observeOn(Schedulers.io())
    }

    fun getInitialize(): Observable<InitializeData> {
        // Sends a freshly built InitializeParam with its default values.
        return ApiFactory.getApiService().initialize(InitializeParam())
            .map(RespFunc())
            .observeOn(Schedulers.io())
    }

    fun getUserHots(): Observable<List<HotPagerData>> {
        // Passes a bare Any() as the request argument. The same pattern is used for the other
        // parameterless calls below.
        return ApiFactory.getApiService().getUserHots(Any())
            .map(RespFunc())
            .observeOn(Schedulers.io())
    }

    fun cancelUser(): Observable<Any> {
        return ApiFactory.getApiService().userCancel(Any())
            .map(RespFunc())
            .observeOn(Schedulers.io())
    }

    fun getHotWords(): Observable<ArrayList<String>> {
        return ApiFactory.getApiService().getHotWords(Any())
            .map(RespFunc())
            .observeOn(Schedulers.io())
    }

    fun getUserCaptcha(): Observable<CaptchaData> {
        return ApiFactory.getApiService().getUserCaptcha(Any())
            .map(RespFunc())
            .observeOn(Schedulers.io())
    }
}
