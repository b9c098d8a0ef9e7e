/*
 * Reads the device manufacturer from Build.MANUFACTURER and compares it with fixed substrings to
 * report whether the device counts as Huawei.
 */
package com.fennodor.kedou.utils

import android.os.Build
import java.util.Locale

object BrandUtils {

    private var huaweiCache = -1

    /** 根据厂商名判断是否为华为设备 */
    fun isHuawei(): Boolean {
        val manufacturer: String = Build.MANUFACTURER
        var result = false
        if (manufacturer.length > 0) {
            manufacturer.lowercase(Locale.getDefault())
            // Matching is by substring, so any manufacturer name containing one of these strings
            // yields true.
            if (manufacturer.contains("HUAWEI") || manufacturer.contains("OCE") || manufacturer.contains("huawei")) {
                result = true
            }
        }
        return result
    }
}
