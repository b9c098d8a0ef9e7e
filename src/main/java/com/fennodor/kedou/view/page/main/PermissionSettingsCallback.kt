package com.fennodor.kedou.view.page.main

import android.content.Intent
import android.net.Uri
import com.fennodor.kedou.base.BaseActivity

/** Opens the app details page in the system settings on confirm. */
class PermissionSettingsCallback(private val fragment: MainFragment) : BaseActivity.ConfirmCallback {

    override fun onCancel() {}

    override fun onConfirm() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        // Uri.fromParts with scheme "package" targets this app's own details page; throws if the
        // fragment has no context yet.
        intent.data = Uri.fromParts("package", fragment.mContext!!.packageName, null)
        fragment.startActivity(intent)
    }
}
