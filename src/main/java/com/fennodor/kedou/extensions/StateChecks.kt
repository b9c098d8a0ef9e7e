/*
 * Turns GlobalData's stored user, initialization and authorization data into yes/no checks.
 */
package com.fennodor.kedou.extensions

import com.fennodor.kedou.model.entity.local.GlobalData

fun isLoggedIn() = GlobalData.getUserDetailData() != null

fun isFeatureDisabled() = false

fun isModOn() = GlobalData.getInitializeData()?.mod == "on"

fun isAuthorizationRequired() = !isFeatureDisabled() && !GlobalData.getIsAuthorization()
