/*
 * Shows the signed-in user's personal data page with the stored nickname, and offers logout and
 * account cancellation, each behind a confirmation dialog. Logout clears the session locally
 * through GlobalData and closes the page with RESULT_OK at once, with no network call.
 * Cancellation goes through UserMsgViewModel, whose liveData reports success or failure back to
 * the observer set up in initPage. A loading indicator covers the cancellation request: failure
 * hides it and leaves the page open, while success closes the page with RESULT_OK.
 */
package com.fennodor.kedou.view.page.user

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseActivity
import com.fennodor.kedou.base.mvvm.BaseVMActivity
import com.fennodor.kedou.extensions.showBannerAd
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.model.entity.local.StatusBack
import com.fennodor.kedou.view.widget.AlwaysMarqueeTextView

class UserMsgActivity : BaseVMActivity<UserMsgViewModel>(), View.OnClickListener {

    //view
    private val parentGroup: ConstraintLayout by lazy { findViewById(R.id.parent_group) }
    private val guideTop: Guideline by lazy { findViewById(R.id.guide_top) }
    private val btnBack: ImageView by lazy { findViewById(R.id.btn_back) }
    private val valueTitle: AlwaysMarqueeTextView by lazy { findViewById(R.id.value_title) }
    private val tvEndFunction: TextView by lazy { findViewById(R.id.tv_end_function) }
    private val ivEndFunction: ImageView by lazy { findViewById(R.id.iv_end_function) }
    private val labelIcon: TextView by lazy { findViewById(R.id.label_icon) }
    private val labelNickName: TextView by lazy { findViewById(R.id.label_nick_name) }
    val valueNickName: TextView by lazy { findViewById(R.id.value_nick_name) }
    val btnUnRegister: TextView by lazy { findViewById(R.id.btnUnRegister) }
    val btnLoginOut: TextView by lazy { findViewById(R.id.btnLoginOut) }

    override fun getLayoutId(): Int = R.layout.user_msg_page

    override fun initView() {
        valueTitle.text = getString(R.string.personal_data_title)

        btnBack.setOnClickListener(this)
        btnLoginOut.setOnClickListener(this)
        btnUnRegister.setOnClickListener(this)

        // The nickname is read once, when the view is built; if GlobalData holds no user detail,
        // the safe call yields null and the field shows no text.
        valueNickName.text = GlobalData.getUserDetailData()?.nickname
    }

    override fun initPage() {

        // The observer is bound to this activity's lifecycle, and only the two cancellation
        // statuses are handled; any other status matches no branch and has no effect.
        viewModel.liveData.observe(this) {
            when (it.status) {

                // account cancellation succeeded
                StatusBack.CANCEL_USER_SUCCESS -> {
                    // Same result code as loginOut, so the caller learns only that the session
                    // ended, not which path ended it.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // account cancellation failed
                StatusBack.CANCEL_USER_ERROR -> {
                    // extra carries the error message that UserMsgViewModel attaches on failure.
                    showToast(it.extra.toString())
                    // Hides the indicator shown when the dialog was confirmed, so the user can
                    // retry.
                    hideLoading()
                }
            }
        }
        showBannerAd(this)
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch.
        when (view?.id) {

            R.id.btnUnRegister -> {
                showConfirmDialog(getString(R.string.un_register_dialog_msg_1),
                    getString(R.string.un_register_dialog_msg_2), getString(R.string.sure),
                    getString(R.string.cancel), object : BaseActivity.ConfirmCallback {
                        // Dismissing the dialog leaves the account untouched.
                        override fun onCancel() {
                        }

                        override fun onConfirm() {
                            // The view model delivers results through observeOn(mainThread), so
                            // the response can't reach the observer before showDefaultLoading
                            // returns; hideLoading on failure therefore always comes after it.
                            viewModel.cancelAccount()
                            showDefaultLoading()
                        }
                    })
            }

            R.id.btnLoginOut -> {
                showConfirmDialog(
                    getString(R.string.login_out_dialog_msg_1),
                    getString(R.string.login_out_dialog_msg_2), getString(R.string.sure),
                    getString(R.string.cancel), object : BaseActivity.ConfirmCallback {
                        override fun onCancel() {
                        }

                        override fun onConfirm() {
                            loginOut()
                        }
                    })
            }

            R.id.btn_back -> {
                finish()
            }
        }
    }

    /**
     * Clears the local session first, then returns RESULT_OK and closes.
     */
    private fun loginOut() {
        GlobalData.loginOut()
        setResult(Activity.RESULT_OK)
        finish()
    }
}
