/*
 * A reusable two-button dialog. Callers show it, fill in the title, body and button labels through
 * configureWithTitle or configureBodyOnly, and register a ClickCallback. Each button calls its
 * callback method and then dismisses. setupWindow gives the window full screen width, a
 * language-dependent height and a 40% dim behind it.
 */
package com.fennodor.kedou.view.widget.common

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseDialogFragment
import java.util.Locale

/**
 * 通用的弹窗，可以配置一些属性，然后显示
 */
class CommonDialog : BaseDialogFragment() {

  companion object {

  }

  /**
   * Lazy caches the first lookup, so these views, and the configure methods that use them, need
   * the dialog's layout to exist first.
   */
  private val title by lazy {
    findView(R.id.title) as AppCompatTextView
  }

  fun getTitleView(): AppCompatTextView {
    return title
  }

  private val body by lazy {
    findView(R.id.ad_dialog_body) as AppCompatTextView
  }

  fun getBodyView(): AppCompatTextView {
    return body
  }

  private val confirm by lazy {
    findView(R.id.ok) as AppCompatTextView
  }

  private val cancel by lazy {
    findView(R.id.cancel) as AppCompatTextView
  }

  /**
   * When this is null, both buttons just dismiss.
   */
  private var onClickCallback: ClickCallback? = null

  private fun getCancelButton(): AppCompatTextView {
    return cancel
  }

  private fun getConfirmButton(): AppCompatTextView {
    return confirm
  }

  private fun onCancelClick(view: View) {
    onClickCallback?.onCancel()
    dismiss()
  }

  private fun onConfirmClick(view: View) {
    onClickCallback?.onConfirm()
    dismiss()
  }

  override fun initView() {
  }

  override fun initData() {
    this@CommonDialog.cancel.setOnClickListener(::onCancelClick)
    this@CommonDialog.confirm.setOnClickListener(::onConfirmClick)
  }

  override fun setupWindow(window: Window?) {
    window?.run {
      setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
      attributes.width = ScreenUtils.getScreenWidth()
      // Matching uses Locale equality, so only exactly Simplified or Traditional Chinese gets
      // dp_168. Any other applied language gets the taller dp_180.
      when (LanguageUtils.getAppliedLanguage()) {
        Locale.SIMPLIFIED_CHINESE -> {
          attributes.height = resources.getDimension(R.dimen.dp_168).toInt()
        }
        Locale.TRADITIONAL_CHINESE -> {
          attributes.height = resources.getDimension(R.dimen.dp_168).toInt()
        }
        else -> {
          attributes.height = resources.getDimension(R.dimen.dp_180).toInt()
        }
      }
      attributes.gravity = Gravity.CENTER
      attributes.dimAmount = 0.4f
      // This replaces all window flags with FLAG_DIM_BEHIND alone, which dimAmount needs.
      attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.common_dialog_loshi
  }

  override fun onResume() {
    super.onResume()
  }

  /**
   * 配置对话框的内容
   */
  fun configureWithTitle(
    title: String?, body: String?, confirmText: String?,
    cancelText: String?,
    showConfirm: Boolean,
    showCancel: Boolean,
    centered: Boolean?
  ) {
    // A null value hides the view, but nothing here shows it again, so reconfiguring after a null
    // title or body leaves it hidden.
    if (title == null) {
      getTitleView().visibility = View.GONE
    } else {
      getTitleView().text = title
    }
    if (body == null) {
      getBodyView().visibility = View.GONE
    } else {
      getBodyView().text = body
    }
    getConfirmButton().text = confirmText ?: getString(R.string.common_confirm)
    // With one button hidden, the other is set to dp_120 wide, and hiding both leaves no button.
    // For example, showConfirm true with showCancel false gives cancel GONE and confirm dp_120
    // wide.
    if (!showConfirm) {
      getConfirmButton().visibility = View.GONE
      getCancelButton().layoutParams.width = resources.getDimension(R.dimen.dp_120).toInt()
    }
    getCancelButton().text = cancelText ?: getString(R.string.text_cancel)
    if (!showCancel) {
      getCancelButton().visibility = View.GONE
      getConfirmButton().layoutParams.width = resources.getDimension(R.dimen.dp_120).toInt()
    }
    // Null or false leaves the body's gravity as the layout set it.
    if (centered == true) {
      getBodyView().gravity = Gravity.CENTER
    }
  }

  /***
   * 只显示主体内容，隐藏标题
   */
  fun configureBodyOnly(
    body: String, confirmText: String?, cancelText: String?, showConfirm: Boolean,
    showCancel: Boolean
  ) {
    // Unlike configureWithTitle, body is required and the title is always hidden; button handling
    // is the same.
    getTitleView().visibility = View.GONE
    getBodyView().text = body
    getConfirmButton().text = confirmText ?: getString(R.string.common_confirm)
    if (!showConfirm) {
      getConfirmButton().visibility = View.GONE
      getCancelButton().layoutParams.width = resources.getDimension(R.dimen.dp_120).toInt()
    }
    getCancelButton().text = cancelText ?: getString(R.string.text_cancel)
    if (!showCancel) {
      getCancelButton().visibility = View.GONE
      getConfirmButton().layoutParams.width = resources.getDimension(R.dimen.dp_120).toInt()
    }
  }

  fun setOnClick(onClick: ClickCallback): CommonDialog {
    this.onClickCallback = onClick
    return this
  }

  /**
   * 显示对话框
   */
  fun show(activity: FragmentActivity) {
    // showNow commits the transaction immediately instead of queueing it, under the fixed tag
    // commonFragment.
    showNow(activity.supportFragmentManager, "commonFragment")
  }

  interface ClickCallback {

    /**
     * 点击了取消按钮
     */
    fun onCancel()

    /**
     * 点击了确定按钮
     */
    fun onConfirm()
  }
}
