package com.fennodor.kedou.model.api.service

import com.fennodor.kedou.model.entity.param.InitializeParam
import com.fennodor.kedou.model.entity.param.LoginByCodeParam
import com.fennodor.kedou.model.entity.param.SendUsSmsParam
import com.fennodor.kedou.model.entity.response.BaseResponse
import com.fennodor.kedou.model.entity.response.CaptchaData
import com.fennodor.kedou.model.entity.response.HotPagerData
import com.fennodor.kedou.model.entity.response.InitializeData
import com.fennodor.kedou.model.entity.response.UserDetailData
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 接口定义：每个接口都以 JSON 体 POST，返回 {code, msg, data} 信封。
 */
interface ApiService {

    /** 启动配置（mod、联系方式） */
    @POST("api/initialize")
    fun initialize(@Body param: InitializeParam): Observable<BaseResponse<InitializeData>>

    /** 图形验证码 */
    @POST("api/user/captcha")
    fun getUserCaptcha(@Body param: Any): Observable<BaseResponse<CaptchaData>>

    /** 发送短信验证码 */
    @POST("api/user/sms")
    fun sendUserSms(@Body param: SendUsSmsParam): Observable<BaseResponse<Any>>

    /** 验证码登录 */
    @POST("api/user/login")
    fun loginByCode(@Body param: LoginByCodeParam): Observable<BaseResponse<UserDetailData>>

    /** 注销账号 */
    @POST("api/user/cancel")
    fun userCancel(@Body param: Any): Observable<BaseResponse<Any>>

    /** 搜索热词 */
    @POST("api/hot/words")
    fun getHotWords(@Body param: Any): Observable<BaseResponse<ArrayList<String>>>

    /** 热门列表 */
    @POST("api/user/hots")
    fun getUserHots(@Body param: Any): Observable<BaseResponse<List<HotPagerData>>>

    /** 下载安装包 */
    @GET
    fun downloadApk(@Url url: String): Call<ResponseBody?>
}
