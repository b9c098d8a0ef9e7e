/*
 * A confirm/cancel dialog. initData wires the two buttons: cancel only dismisses, while confirm
 * runs onClickAction and then dismisses. setupWindow sizes the window to full screen width and a
 * fixed dp_168 height, centred over a 40% dim.
 */
package com.fennodor.kedou.view.widget

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ScreenUtils
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseDialogFragment

class NoAdDialog : BaseDialogFragment() {

  /**
   * Lazy caches the first lookup, so the first read must happen once the dialog's layout exists.
   */
  private val title by lazy {
    findView(R.id.title) as AppCompatTextView
  }
  private val body by lazy {
    findView(R.id.ad_dialog_body) as AppCompatTextView
  }
  private val confirm by lazy {
    findView(R.id.ok) as AppCompatTextView
  }
  private val cancel by lazy {
    findView(R.id.cancel) as AppCompatTextView
  }

  /**
   * Optional; when it is null, confirm just dismisses. It can be set directly or through
   * setOnClick.
   */
  var onClickAction: (() -> Unit)? = null

  fun getCancelButton(): AppCompatTextView {
    return cancel
  }

  fun getConfirmButton(): AppCompatTextView {
    return confirm
  }

  private fun onCancelClick(view: View) {
    dismiss()
  }

  private fun onConfirmClick(view: View) {
    onClickAction?.invoke()
    dismiss()
  }

  override fun initView() {
  }

  override fun initData() {
    this@NoAdDialog.cancel.setOnClickListener(::onCancelClick)
    this@NoAdDialog.confirm.setOnClickListener(::onConfirmClick)
  }

  override fun setupWindow(window: Window?) {
    window?.run {
      setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
      attributes.width = ScreenUtils.getScreenWidth()
      attributes.height = resources.getDimension(R.dimen.dp_168).toInt()
      attributes.gravity = Gravity.CENTER
      attributes.dimAmount = 0.4f
      // This assignment replaces every flag the window had, leaving FLAG_DIM_BEHIND as the only
      // one, which is what makes dimAmount take effect.
      attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.common_dialog_exit
  }

  override fun onResume() {
    super.onResume()
  }

  /**
   * Returns this so the call can be chained after construction.
   */
  fun setOnClick(onClick: () -> Unit): NoAdDialog {
    onClickAction = onClick
    return this
  }
}
