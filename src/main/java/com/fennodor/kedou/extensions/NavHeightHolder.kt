/*
 * Holds a host and a view weakly, together with their original padding and a listener.
 */
package com.fennodor.kedou.extensions

import android.view.View
import java.lang.ref.WeakReference

class NavHeightHolder(
    val hostRef: WeakReference<Any>,
    val viewRef: WeakReference<View>,
    val originalPadding: Int,
    val listener: (View, Int, Int) -> Unit
)
