/*
 * Holds a mobile number and the verification code sent for code login.
 */
package com.fennodor.kedou.model.entity.param

data class LoginByCodeParam(
    val code: String,
    val mobile: String,
)
