/*
 * Function object of type () -> List<ParcelableSpan>, built from an ANSI instruction and a
 * Context. Calling it runs invoke.
 */
package com.fennodor.kedou.utils

import android.content.Context
import android.text.ParcelableSpan

internal class AnsiInstructionSpansInitializer(
    private val instruction: ColorUtils.AnsiInstruction,
    private val context: Context
) : () -> List<ParcelableSpan> {

    override fun invoke(): List<ParcelableSpan> {
        throw NullPointerException()
    }
}
