/*
 * A TextView that always reports itself as focused and selected, so a marquee set through its
 * ellipsize attribute keeps scrolling even when the view has no real focus or selection.
 */
package com.fennodor.kedou.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 始终状态下都有跑马灯的 TextView.
 */
class AlwaysMarqueeTextView : AppCompatTextView {

  constructor(context: Context) : super(context)

  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

  constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleAttr: Int,
  ) : super(context, attributeSet, defStyleAttr)

  override fun isFocused(): Boolean {
    return true
  }

  override fun isSelected(): Boolean {
    return true
  }
}
