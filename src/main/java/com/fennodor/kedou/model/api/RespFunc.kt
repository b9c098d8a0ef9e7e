/*
 * Used as an Rx map step: each BaseResponse is unwrapped, so a failing code ends the stream with
 * an error instead of emitting a value.
 */
package com.fennodor.kedou.model.api

import com.fennodor.kedou.model.entity.response.BaseResponse
import io.reactivex.rxjava3.functions.Function

/**
 * 取出信封中的 data；code 不是 API_DEFAULT 时抛出 ApiException(code, msg)。
 */
class RespFunc<T : Any> : Function<BaseResponse<T>, T> {
    override fun apply(response: BaseResponse<T>): T {
        if (response.code != ApiException.API_DEFAULT) {
            throw ApiException.getInstance(response.code, response.msg)
        }
        return response.data
    }
}
