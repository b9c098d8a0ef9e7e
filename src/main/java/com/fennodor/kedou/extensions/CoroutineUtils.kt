package com.fennodor.kedou.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs on the main thread without a dispatch hop when already there; GlobalScope ties the job to
 * no lifecycle, so it is never cancelled with a screen.
 */
fun launchMain(block: suspend CoroutineScope.() -> Unit) =
    GlobalScope.launch(Dispatchers.Main.immediate, block = block)

/**
 * Runs on the Default dispatcher; like launchMain, tied to no lifecycle.
 */
fun launchDefault(block: suspend CoroutineScope.() -> Unit) =
    GlobalScope.launch(Dispatchers.Default, block = block)
