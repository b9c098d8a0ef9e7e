/*
 * Function object that creates a new HomeWebAdapter on every invocation.
 */
package com.fennodor.kedou.view.page.main

internal object HomeWebAdapterInitializer : () -> HomeWebAdapter {

    override fun invoke(): HomeWebAdapter {
        return HomeWebAdapter()
    }
}
