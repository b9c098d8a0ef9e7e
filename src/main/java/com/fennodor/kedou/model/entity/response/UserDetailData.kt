/*
 * Holds the user's ID, nickname, token and a nullable mobile field, parsed from JSON by Gson and
 * marked Serializable.
 */
package com.fennodor.kedou.model.entity.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserDetailData(
    /**用户ID | index */
    @SerializedName("id") var id: Int,
    /**手机号码 | index */
    @SerializedName("is_private") var mobile: String?,
    /**用户昵称 | index */
    @SerializedName("nickname") var nickname: String,
    /**用户token */
    @SerializedName("token") var token: String
) :Serializable
