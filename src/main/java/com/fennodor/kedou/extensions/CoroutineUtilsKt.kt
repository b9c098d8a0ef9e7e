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
 * Despite the name, this uses the Default dispatcher, not IO.
 */
fun launchIo(block: suspend CoroutineScope.() -> Unit) =
    GlobalScope.launch(Dispatchers.Default, block = block)
