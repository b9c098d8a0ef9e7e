/*
 * Swallows the back key's release so a dialog using this listener ignores back. The back
 * press-down and every other key pass through unhandled.
 */
package com.fennodor.kedou.view.widget.common

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * 监听终端上的返回按键，松开返回键时拦截该事件。
 */
class BackKeyListener : DialogInterface.OnKeyListener {

  override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event?.action == KeyEvent.ACTION_UP) {
        return true
      }
    }
    return false
  }
}
