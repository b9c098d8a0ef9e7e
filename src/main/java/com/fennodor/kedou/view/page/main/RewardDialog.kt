/*
 * Wires both buttons in initData and blocks cancelling in initView. A click reports the choice to
 * the callback, if one is set, and then dismisses.
 */
package com.fennodor.kedou.view.page.main

import android.view.View
import android.widget.TextView
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseDialogFragment

/**
 * 启动后的看视频领奖励邀请：接受回调 true，拒绝回调 false，随后关闭。只能用两个按钮关闭。
 */
class RewardDialog : BaseDialogFragment(), View.OnClickListener {

    private var rewardCallback: ((Boolean) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_reward_vip

    override fun initData() {
        findContentView<TextView>(R.id.btnRewardAccept)!!.setOnClickListener(this)
        findContentView<TextView>(R.id.btnRewardDecline)!!.setOnClickListener(this)
    }

    override fun initView() {
        isCancelable = false
    }

    fun setRewardCallback(callback: (Boolean) -> Unit) {
        rewardCallback = callback
    }

    /**
     * With no callback set, either button still dismisses without reporting anything.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnRewardAccept -> rewardCallback?.invoke(true)
            R.id.btnRewardDecline -> rewardCallback?.invoke(false)
        }
        dismiss()
    }
}
