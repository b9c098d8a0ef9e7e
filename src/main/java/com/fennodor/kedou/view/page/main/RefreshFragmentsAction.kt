/*
 * Action that asks the given MainFragment to refresh its fragments.
 */
package com.fennodor.kedou.view.page.main

internal class RefreshFragmentsAction(private val fragment: MainFragment) : () -> Unit {

    override fun invoke() {
        fragment.refreshFragments()
    }
}
