/*
 * Carries a status code, a message, a toast flag and an optional payload as a Throwable. When no
 * message is given, it is looked up from the code through getErrorMessage. Server codes are in the
 * 200000 range, while the local codes run from 0 to 9, with 8000 meaning unknown. The factory
 * methods either build a new instance or pass an existing ApiException through unchanged.
 */
package com.fennodor.kedou.model.api

/**
 * Default code is UNKNOWN (8000), so the default message is "未知错误".
 */
class ApiException constructor(var status_code: Int = UNKNOWN, override var message: String = getErrorMessage(status_code), var needToast: Boolean = false, var extra: Any? = null) : Throwable(message) {
    /**
     * A message-only exception always carries UNKNOWN (8000) as its code.
     */
    constructor(message: String) : this(UNKNOWN, message)

    override fun toString(): String {
        return "ApiException(status_code=$status_code, message='$message', needToast=$needToast, extra=$extra)"
    }

    companion object {
        const val API_DEFAULT = 200

        /**
         * 过期用户主动需要退出
         */
        const val EXPIRED_USER_LOGOUT = 200002

        /**
         * 令牌过期
         */
        const val EXPIRED_LOGIN = 200011

        /**
         * 通话结束信息
         */
        const val END_INFO_OUT = 200021

        /**
         * 不支持地区
         */
        const val UN_SUPPORT_AREA = 200033

        /**
         * 在其他设备登录
        */
        const val OTHER_DEVICE_LOGIN = 200023

        /**
         * 未知错误
         */
        const val UNKNOWN = 8000


        // region mock的 LocalCode 标识

        /**
         * mock错误的ErrorCode值
         */
        const val ErrorDefault = 0

        /**
         * The local codes are offsets from ErrorDefault, so they run from 0 to 9. Each one has a
         * message in errorMsg.
         */
        const val ErrorNoData = ErrorDefault + 1

        const val ErrorWholeData = ErrorDefault + 2

        const val ErrorCommentLoad = ErrorDefault + 3

        const val ErrorListEmpty = ErrorDefault + 4

        const val ErrorDataNotModify = ErrorDefault + 5

        const val ErrorCannotFollowYourself = ErrorDefault + 6

        const val ErrorParamMissing = ErrorDefault + 7

        const val ErrorUploadError = ErrorDefault + 8

        const val ErrorVideoFrom = ErrorDefault + 9

        // endregion

        const val COMMDEFAULT = 3000

        private val errorMsg = mapOf(
            ErrorDefault to "数据错误",
            ErrorNoData to "没有数据",
            ErrorWholeData to "没有更多数据",
            ErrorCommentLoad to "评论获取失败",
            ErrorListEmpty to "数据列表为空",
            ErrorDataNotModify to "数据未改变",
            ErrorCannotFollowYourself to "不能关注自己",
            ErrorParamMissing to "参数缺失",
            ErrorUploadError to "上传文件失败",
            ErrorVideoFrom to "视频来源获取失败",
            UNKNOWN to "未知错误",
        )

        /**
         * A code that is not in the map, such as 200011, gets "数据错误", the same text as
         * ErrorDefault.
         */
        fun getErrorMessage(code: Int) = errorMsg.getOrDefault(code, "数据错误")

        /**
         * A null errorMsg falls back to the code's own message. For example, getInstance(5) has
         * the message "数据未改变".
         */
        fun getInstance(code: Int, errorMsg: String? = null): ApiException {
            return ApiException(code, errorMsg ?: getErrorMessage(code))
        }

        /**
         * If t is already an ApiException it is returned as it is, and code and errorMsg are
         * ignored. Any other t is dropped.
         */
        fun getInstance(code: Int , errorMsg: String? = null, t: Throwable? = null): ApiException {
            return if (t is ApiException)
                t
            else
                ApiException(code, errorMsg ?: getErrorMessage(code))
        }

    }
}
