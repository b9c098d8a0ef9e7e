/*
 * Bundles a mobile number with a graphic captcha ID and the answer entered for that captcha.
 */
package com.fennodor.kedou.model.entity.param

import com.google.gson.annotations.SerializedName

data class SendUsSmsParam(
    /**校验值 */
    @SerializedName("answer")
    var answer: String,
    /**图形验证码ID */
    @SerializedName("captcha_id")
    var captchaId: String,
    @SerializedName("mobile")
    var mobile: String
)
