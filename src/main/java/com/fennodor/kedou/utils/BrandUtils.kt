package com.fennodor.kedou.utils

import android.os.Build
import java.util.Locale

object BrandUtils {

    private var huaweiCache = -1

    /** 根据厂商名判断是否为华为设备 */
    fun isHuawei(): Boolean {
        // An empty manufacturer string always yields false.
        val os: String = Build.MANUFACTURER
        var result = false
        if (os.length > 0) {
            os.lowercase(Locale.getDefault())
            // Matching is case-sensitive, which is why both upper and lower case forms are listed.
            if (os.contains("HUAWEI") || os.contains("OCE") || os.contains("huawei")) {
                result = true
            }
        }
        return result
    }
}
