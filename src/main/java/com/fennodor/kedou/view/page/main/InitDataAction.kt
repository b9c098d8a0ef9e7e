/*
 * Action that shows the fragment's reward video dialog, but only when isModOn() returns true.
 */
package com.fennodor.kedou.view.page.main

import com.fennodor.kedou.extensions.isModOn

internal class InitDataAction(private val fragment: MainFragment) : () -> Unit {

    override fun invoke() {
        if (isModOn()) {
            fragment.showRewardVideoAdDialog()
        }
    }
}
