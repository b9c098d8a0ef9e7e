package com.fennodor.kedou.view.page.main

import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.view.widget.common.AuthorizationDialog
import java.util.concurrent.atomic.AtomicReference
import kotlin.system.exitProcess

/** Declining the authorization closes the app; accepting stores it and closes the dialog. */
class AuthorizationDialogCallback(
    private val dialog: AtomicReference<AuthorizationDialog?>
) : AuthorizationDialog.ClickCallback {

    override fun onCancel() {
        // Declining ends the whole process with status 0; nothing after this runs.
        exitProcess(0)
    }

    override fun onConfirm() {
        GlobalData.putIsAuthorization()
        // The reference must already hold the shown dialog, otherwise this throws.
        dialog.get()!!.dismiss()
    }
}
