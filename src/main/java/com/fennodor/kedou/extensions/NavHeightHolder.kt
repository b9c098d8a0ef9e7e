package com.fennodor.kedou.extensions

import java.lang.ref.WeakReference

/**
 * Host and view are held weakly so a holder never keeps them alive; both refs may be cleared at
 * any time.
 */
class NavHeightHolder(
    val hostRef: WeakReference<Any>,
    val viewRef: WeakReference<Any>,
    val navHeight: Int,
    val onNavHeightChangeListener: Function3<*, *, *, *>
)
