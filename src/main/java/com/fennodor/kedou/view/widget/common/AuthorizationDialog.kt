/*
 * A non-cancelable consent dialog whose message text turns two phrases, found inside
 * authorization_text, into red links that open the user protocol and the privacy policy. initData
 * builds the spanned message, wires close to ClickCallback.onCancel, and wires confirm to
 * onConfirm plus dismiss. setupWindow and onResume then block every way out except those buttons:
 * outside taps, cancel, and the back key through BackKeyListener.
 */
package com.fennodor.kedou.view.widget.common

import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseDialogFragment
import com.fennodor.kedou.extensions.openPrivacyPolicy
import com.fennodor.kedou.extensions.openUserProtocol

/**
 * 用户协议与隐私政策的授权对话框
 */
class AuthorizationDialog : BaseDialogFragment() {

  companion object {

  }

  private val messageLazy by lazy {
    findView(R.id.message) as TextView
  }
  private val confirmLazy by lazy {
    findView(R.id.ok) as TextView
  }
  private val closeLazy by lazy {
    findView(R.id.close) as TextView
  }
  /**
   * When this is null, the buttons do nothing beyond confirm's dismiss.
   */
  private var clickCallback: ClickCallback? = null

  private fun getConfirmButton(): TextView {
    return confirmLazy
  }

  /**
   * This does not dismiss, so the dialog stays up unless the callback closes it.
   */
  private fun onCancelClick(view: View) {
    clickCallback?.onCancel()
  }

  private fun onConfirmClick(view: View) {
    clickCallback?.onConfirm()
    dismiss()
  }

  override fun initView() {
  }

  override fun initData() {
    // 拼接文字
    val authorizationText = getString(R.string.authorization_text)
    //创建一个 SpannableStringBuilder 对象
    val spannable = SpannableStringBuilder(authorizationText)
    //设置前景颜色
    val linkColorSpan =
      ForegroundColorSpan(requireActivity().getColor(R.color.color_EF233C))
    val userProtocolText = getString(R.string.dialog_content)
    // Only the first occurrence counts. If dialog_content is absent, indexOf gives -1 and the
    // later setSpan calls reject the negative start. For example, with text "Read A and B" and
    // phrase "A", start is 5 and end is 6.
    val userProtocolStart = authorizationText.indexOf(userProtocolText)
    val userProtocolLength = userProtocolText.length
    spannable.run {
      setSpan(
        linkColorSpan,
        userProtocolStart,
        userProtocolStart + userProtocolLength,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    // The same color is set here and in linkColorSpan. updateDrawState also drops the underline
    // that links would otherwise get.
    val userProtocolClick: ClickableSpan = object : ClickableSpan() {
      // Making the highlight transparent hides the press highlight the TextView would draw over
      // the link.
      override fun onClick(widget: View) {
        (widget as TextView).highlightColor = requireActivity().getColor(R.color.transparent)
        openUserProtocol(requireActivity())
      }

      override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = requireActivity().getColor(R.color.color_EF233C)
      }
    }
    val privacyString =
      getString(R.string.title_privacy_policy)
    // The same rule applies as for the protocol phrase: title_privacy_policy must occur in the
    // text, and only its first occurrence is linked.
    val privacyStart = authorizationText.indexOf(privacyString)
    val privacyEnd = privacyStart + privacyString.length
    val policyClick: ClickableSpan = object : ClickableSpan() {
      override fun onClick(widget: View) {
        (widget as TextView).highlightColor = requireActivity().getColor(R.color.transparent)
        openPrivacyPolicy(requireActivity())
      }

      override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = requireActivity().getColor(R.color.color_EF233C)
      }
    }
    spannable.run {
      setSpan(
        userProtocolClick,
        userProtocolStart,
        userProtocolStart + userProtocolLength,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      setSpan(
        policyClick,
        privacyStart,
        privacyEnd,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    // Without LinkMovementMethod, the ClickableSpans receive no taps.
    getMessageView().movementMethod = LinkMovementMethod.getInstance()
    getMessageView().text = spannable
    closeLazy.setOnClickListener(::onCancelClick)
    confirmLazy.setOnClickListener(::onConfirmClick)
  }

  override fun setupWindow(window: Window?) {
    window?.run {
      setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
      attributes.width = ScreenUtils.getScreenWidth()
      attributes.height = ScreenUtils.getScreenHeight()
      attributes.gravity = Gravity.CENTER
      attributes.dimAmount = 0.4f
      attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
      // isCancelable here is the fragment's property; run only changes the receiver for the window
      // calls.
      isCancelable = false
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.common_dialog_authorization
  }

  fun getCloseButton(): TextView {
    return closeLazy
  }

  override fun onResume() {
    super.onResume()
    // This is repeated on every resume with the live dialog. The key listener swallows the back
    // release, so back cannot close the dialog.
    if (dialog != null && dialog!!.window != null) {
      dialog!!.setCanceledOnTouchOutside(false)
      dialog!!.setCancelable(false)
      dialog?.setOnKeyListener(BackKeyListener())
    }
  }

  fun getMessageView(): TextView {
    return messageLazy
  }

  fun setOnClick(onClick: ClickCallback): AuthorizationDialog {
    this.clickCallback = onClick
    return this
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
