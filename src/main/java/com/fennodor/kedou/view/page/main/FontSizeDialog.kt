/*
 * Lets the user adjust the font size with a seek bar and minus and plus buttons, in a bottom,
 * full-width dialog. The seek bar starts at the stored FennodorSettings.fontSize. Every later
 * progress change, whether dragged or caused by the buttons, is forwarded to the registered
 * FontSizeListener. The dialog itself does not write the size back to settings, so the listener
 * receives each new value.
 */
package com.fennodor.kedou.view.page.main

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import com.blankj.utilcode.util.ScreenUtils
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseDialogFragment
import com.fennodor.kedou.extensions.showFeedAd
import com.lorlario.lamaiads.database.FennodorSettings

class FontSizeDialog(private val activity: MainActivity?) : BaseDialogFragment(), View.OnClickListener {

    /**
     * A functional interface, so callers can pass a lambda to setCallBack.
     */
    fun interface FontSizeListener {
        fun onFontSizeChanged(size: Int)
    }

    /**
     * Null until setCallBack is called, and any change made before then reaches no one.
     */
    private var fontSizeListener: FontSizeListener? = null

    val groupAd by lazy {
        findViewById(R.id.groupAd) as LinearLayout
    }
    private val topView by lazy {
        findViewById(R.id.topView)
    }
    private val groupStar by lazy {
        findViewById(R.id.groupStar) as LinearLayout
    }
    val diminishButton by lazy {
        findViewById(R.id.diminishButton) as ImageView
    }
    private val progressImage by lazy {
        findViewById(R.id.progress) as ImageView
    }
    val seekBar by lazy {
        findViewById(R.id.seekBar) as SeekBar
    }
    val enlargeButton by lazy {
        findViewById(R.id.enlargeButton) as ImageView
    }

    override fun initView() {
        // The listener is attached after this line, so the starting value from FennodorSettings does
        // not trigger a change callback.
        seekBar.progress = FennodorSettings.fontSize
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Runs for user drags and for programmatic changes from the buttons alike. fromUser is
            // ignored, so both kinds reach the listener.
            override fun onProgressChanged(bar: SeekBar?, size: Int, fromUser: Boolean) {
                fontSizeListener?.onFontSizeChanged(size)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
            }
        })
        // The feed ad is shown only when an activity was given.
        activity?.let { showFeedAd(it, groupAd) }
    }

    override fun initData() {
        diminishButton.setOnClickListener(this)
        enlargeButton.setOnClickListener(this)
    }

    override fun setupWindow(window: Window?) {
        window!!.apply {
            setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
            attributes.width = ScreenUtils.getScreenWidth()
            setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.3f)
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.BOTTOM
        }
        isCancelable = true
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_font_size
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.diminishButton -> {
                // Steps the bar down by one and stops at 0. Each step fires onProgressChanged, so
                // the listener hears about it.
                if (seekBar.progress > 0) {
                    seekBar.progress--
                }
            }
            R.id.enlargeButton -> {
                // From 16 a tap changes nothing. Below 16 the progress rises by one and the
                // listener gets the new value, so for example 15 becomes 16.
                if (seekBar.progress < 16) {
                    seekBar.progress++
                }
            }
            else -> {}
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setCallBack(callBack: FontSizeListener) {
        fontSizeListener = callBack
    }

}
