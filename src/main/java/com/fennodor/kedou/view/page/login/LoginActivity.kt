/*
 * Runs a phone login screen: the view model fetches an image captcha, the user types a phone
 * number and the captcha text to request an SMS code, then logs in with phone and SMS code. Every
 * click goes to one onClick, which checks the inputs and calls the view model, and the results
 * come back through two LiveData values observed in initData. The agreement image's selected state
 * is the consent flag, and the get-code button's selected state is the request-in-progress flag.
 * On login success the activity returns RESULT_OK to its caller and closes.
 */
package com.fennodor.kedou.view.page.login

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.fennodor.kedou.R
import com.fennodor.kedou.base.mvvm.BaseVMActivity
import com.fennodor.kedou.extensions.hideSoftKeyboard
import com.fennodor.kedou.extensions.setAgreementText
import com.fennodor.kedou.model.entity.local.StatusBack
import com.fennodor.kedou.view.widget.AlwaysMarqueeTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Base64

/**
 * 登录
 */
class LoginActivity : BaseVMActivity<LoginViewModel>(), View.OnClickListener {

    /**
     * Each view is found lazily on first use, so it must not be read before the layout has been
     * inflated.
     */
    private val scrollView by lazy { findViewById<SmartRefreshLayout>(R.id.scroll_view) }
    private val parentGroup by lazy { findViewById<ConstraintLayout>(R.id.parent_group) }
    private val guideTop by lazy { findViewById<Guideline>(R.id.guide_top) }
    private val btnBack by lazy { findViewById<ImageView>(R.id.btn_back) }
    private val valueTitle by lazy { findViewById<AlwaysMarqueeTextView>(R.id.value_title) }
    private val tvEndFunction by lazy { findViewById<TextView>(R.id.tv_end_function) }
    private val ivEndFunction by lazy { findViewById<ImageView>(R.id.iv_end_function) }
    private val groupPhone by lazy { findViewById<ConstraintLayout>(R.id.group_phone) }
    private val viewPhoneBg by lazy { findViewById<View>(R.id.view_phone_bg) }
    private val inputPhone by lazy { findViewById<AppCompatEditText>(R.id.input_phone) }
    private val btnChangeArea by lazy { findViewById<AppCompatTextView>(R.id.btn_change_area) }
    private val inputCode by lazy { findViewById<AppCompatEditText>(R.id.input_code) }
    private val btnGetCode by lazy { findViewById<TextView>(R.id.btn_get_code) }
    private val inputImgCode by lazy { findViewById<AppCompatEditText>(R.id.input_img_code) }
    private val btnImgCode by lazy { findViewById<ImageView>(R.id.btn_img_code) }
    private val labelAgreementStart by lazy { findViewById<AppCompatTextView>(R.id.label_agreement_start) }
    private val btnLogin by lazy { findViewById<AppCompatButton>(R.id.btn_login) }
    private val btnAgree by lazy { findViewById<ImageView>(R.id.btn_agree) }

    /**
     * Sends the clicks of the five buttons to this activity's onClick and fills in the agreement
     * label.
     */
    override fun initView() {
        valueTitle.text = getString(R.string.string_hello_world)

        btnGetCode.setOnClickListener(this)
        btnBack.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        btnAgree.setOnClickListener(this)
        btnImgCode.setOnClickListener(this)

        setAgreementText(this, labelAgreementStart)
    }

    override fun initData() {
        // The captcha is requested before the observer is added. This is fine because the reply is
        // set later on the main thread, and LiveData also gives a new observer the latest value,
        // so the first image is not missed.
        viewModel.loadCaptcha()

        viewModel.captchaLiveData.observe(this) {
            // The image comes as a data-URI style string. Everything after "base64," is decoded
            // into bytes for BitmapFactory, and a string without that marker is decoded whole.
            val decodedBytes = Base64.getDecoder()
                .decode(it.image.substringAfter("base64,"))
            val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            btnImgCode.setImageBitmap(bitmap)
        }

        // Status 3 is login success, 4 is login failure, 2 is SMS send failure and 1 is SMS sent;
        // any other value is ignored.
        viewModel.statusLiveData.observe(this) {
            when (it.status) {
                StatusBack.LOGIN_SUCCESS -> {// 登录成功
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                StatusBack.LOGIN_ERROR -> {// 登录失败
                    showToast(it.extra.toString())
                }

                StatusBack.GET_CODE_ERROR -> {// 短信发送失败
                    // Clearing the selection lets the user request a code again after a failure.
                    btnGetCode.isSelected = false
                    showToast(it.extra.toString())
                }

                1 -> {// 短信已发送
                    btnGetCode.isSelected = false
                }
            }
        }

        // Hides the soft keyboard 500 ms later, posted through a view so it runs on the UI thread
        // after the screen has been laid out.
        viewPhoneBg.postDelayed({
            hideSoftKeyboard(this)
        }, 500)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_login
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back -> {
                finish()
            }

            R.id.btn_get_code -> {
                // The checks run in order, so only the first missing item is reported: phone, then
                // image code, then agreement.
                if (inputPhone.text.toString().isEmpty()) {
                    showToast(getString(R.string.string_input_phone))
                } else if (inputImgCode.text.toString().isEmpty()) {
                    showToast(getString(R.string.string_input_image_code))
                } else if (!btnAgree.isSelected) {
                    showToast(getString(R.string.string_need_agreement_read))
                } else if (!btnGetCode.isSelected) {
                    // Selected marks a code request in flight, so repeated taps send no second
                    // SMS; its answer (status 1 sent, 2 failed) clears it.
                    btnGetCode.isSelected = true
                    viewModel.sendSmsCode(inputImgCode.text.toString(), inputPhone.text.toString())
                }
            }

            R.id.btn_img_code -> {
                viewModel.loadCaptcha()
            }

            R.id.btn_login -> {
                // Login needs the phone, the SMS code and the ticked agreement, checked in that
                // order. The image code is not checked on this path.
                when {
                    inputPhone.text.toString().isEmpty() -> {
                        showToast(getString(R.string.string_input_phone))
                    }

                    inputCode.text.toString().isEmpty() -> {
                        showToast(getString(R.string.string_input_code))
                    }

                    !btnAgree.isSelected -> {
                        showToast(getString(R.string.string_need_agreement_read))
                    }

                    else -> {
                        viewModel.loginByCode(
                            inputPhone.text.toString(),
                            inputCode.text.toString()
                        )
                    }
                }
            }


            R.id.btn_agree -> {
                // Each tap flips the selected state, which both the get-code and login checks read
                // as consent.
                btnAgree.isSelected = !btnAgree.isSelected
            }
        }
    }
}
