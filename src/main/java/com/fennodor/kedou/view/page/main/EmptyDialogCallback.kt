/*
 * Dialog confirm callback in which both cancel and confirm do nothing.
 */
package com.fennodor.kedou.view.page.main

import com.fennodor.kedou.base.BaseActivity

class EmptyDialogCallback : BaseActivity.ConfirmCallback {

    override fun onCancel() {}

    override fun onConfirm() {}
}
