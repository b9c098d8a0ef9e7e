/*
 * Confirm callback that exits the app through the application instance on confirm and ignores
 * cancel.
 */
package com.fennodor.kedou.view.page.main

import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.base.BaseActivity

class ExitConfirmCallback : BaseActivity.ConfirmCallback {

    override fun onCancel() {}

    override fun onConfirm() {
        KDApplication.instance.exitApp()
    }
}
