package com.fennodor.kedou.model.entity.response

/**
 * 图形验证码返回实体
 */
data class CaptchaData(
    //图形验证码ID
    val captcha_id: String,
    //图形base64
    val image: String
)
