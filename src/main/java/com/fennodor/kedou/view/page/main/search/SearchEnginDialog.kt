/*
 * Shows a bottom-anchored, full-width engine picker with six engine buttons and a cancel button.
 * On open, the button whose engine ordinal matches the stored setting is highlighted. A tap on an
 * engine button writes that engine's ordinal to FennodorSettings, then calls the optional
 * callback, then dismisses. Callers register the callback with setOnEngineSelectedListener;
 * without one the choice is still saved.
 */
package com.fennodor.kedou.view.page.main.search

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseDialogFragment
import com.lorlario.lamaiads.database.FennodorSettings

/**
 * Bottom-anchored, full-width picker that stores the chosen SearchEngine in FennodorSettings and
 * reports it through callback.
 */
class SearchEnginDialog : BaseDialogFragment() ,View.OnClickListener{

    /**
     * Single listener slot; when null, a pick is still saved and the dialog still closes.
     */
    var callback: ((SearchEngine) -> Unit)? = null

    /**
     * The lazy view lookups run on first access, so these must only be read once the layout from
     * getLayoutId is inflated, as in initView and initData.
     */
    val btnBaidu: TextView by lazy { findViewById(R.id.btnBaidu) as TextView }
    val btn360: TextView by lazy { findViewById(R.id.btn360) as TextView }
    val btnWuzhui: TextView by lazy { findViewById(R.id.btnWuzhui) as TextView }
    val btnBing: TextView by lazy { findViewById(R.id.btnBing) as TextView }
    val btnKuake: TextView by lazy { findViewById(R.id.btnKuake) as TextView }
    val btnGoogle: TextView by lazy { findViewById(R.id.btnGoogle) as TextView }
    private val btnCancel: TextView by lazy { findViewById(R.id.btnCancel) as TextView }

    override fun initView() {
        // Highlights the current engine as soon as the views exist.
        updateSelectedEngine()
    }

    override fun initData() {
        btnBaidu.setOnClickListener(this)
        btn360.setOnClickListener(this)
        btnWuzhui.setOnClickListener(this)
        btnBing.setOnClickListener(this)
        btnKuake.setOnClickListener(this)
        btnGoogle.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    override fun setupWindow(window: Window?) {
        // A transparent background drops the default dialog frame so only the inflated layout is
        // visible; the width is the full screen width.
        window!!.setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
        window.attributes.width = ScreenUtils.getScreenWidth()
        // 开启背景变暗
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // 0.3 darkens the content behind the dialog to 30 percent.
        window.setDimAmount(0.3f); // 设置背景变暗程度
        window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes.gravity = Gravity.BOTTOM
        // Back presses and outside touches cannot close the dialog, so the cancel button is the
        // only way out without picking an engine.
        setCancelable(false)
    }

    override fun getLayoutId() = R.layout.dullscreen_dialog_search_engin

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnBaidu -> {
                // The engine is stored by enum ordinal, so reordering SearchEngine entries changes
                // which engine every saved value means.
                FennodorSettings.searchEngine = SearchEngine.BAIDU.ordinal
                // The setting is written before the callback runs, so a listener that reads
                // FennodorSettings sees the new engine.
                callback?.invoke(SearchEngine.BAIDU)
                dismiss()
            }

            R.id.btn360 -> {
                FennodorSettings.searchEngine = SearchEngine.S360.ordinal
                callback?.invoke(SearchEngine.S360)
                dismiss()
            }

            R.id.btnWuzhui -> {
                FennodorSettings.searchEngine = SearchEngine.WUZHUI.ordinal
                callback?.invoke(SearchEngine.WUZHUI)
                dismiss()
            }

            R.id.btnBing -> {
                FennodorSettings.searchEngine = SearchEngine.BING.ordinal
                callback?.invoke(SearchEngine.BING)
                dismiss()
            }

            R.id.btnKuake -> {
                FennodorSettings.searchEngine = SearchEngine.KUAKE.ordinal
                callback?.invoke(SearchEngine.KUAKE)
                dismiss()
            }

            R.id.btnGoogle -> {
                FennodorSettings.searchEngine = SearchEngine.GOOGLE.ordinal
                callback?.invoke(SearchEngine.GOOGLE)
                dismiss()
            }
            // Cancel leaves the setting unchanged and never calls the callback.
            R.id.btnCancel -> {
                dismiss()
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Replaces any earlier listener rather than adding a second one.
     */
    fun setOnEngineSelectedListener(callback: (SearchEngine) -> Unit) {
        this.callback = callback
    }

    /**
     * Only sets a button to selected and never clears one, which is enough for a freshly created
     * dialog. If the stored value matches no SearchEngine ordinal, no button is highlighted.
     */
    fun updateSelectedEngine() {
        when (FennodorSettings.searchEngine) {
            SearchEngine.BAIDU.ordinal -> {
                btnBaidu.isSelected = true
            }

            SearchEngine.S360.ordinal -> {
                btn360.isSelected = true
            }

            SearchEngine.WUZHUI.ordinal -> {
                btnWuzhui.isSelected = true
            }

            SearchEngine.BING.ordinal -> {
                btnBing.isSelected = true
            }

            SearchEngine.KUAKE.ordinal -> {
                btnKuake.isSelected = true
            }

            SearchEngine.GOOGLE.ordinal -> {
                btnGoogle.isSelected = true
            }
        }
    }
}
