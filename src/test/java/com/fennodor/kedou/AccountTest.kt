/*
 * Robolectric tests of login, account cancel and logout, driven through the app's own activities
 * against a test server from TestSupport. MainDriver opens screens from menu entries, idles and
 * waits on conditions, reads toasts, confirms dialogs, and feeds activity results back to the
 * fragment. setUp resets MainDriver before each test.
 */
package com.fennodor.kedou

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.fennodor.kedou.MainDriver.app
import com.fennodor.kedou.MainDriver.confirm
import com.fennodor.kedou.MainDriver.feedBack
import com.fennodor.kedou.MainDriver.idle
import com.fennodor.kedou.MainDriver.menu
import com.fennodor.kedou.MainDriver.open
import com.fennodor.kedou.MainDriver.toast
import com.fennodor.kedou.MainDriver.waitFor
import com.fennodor.kedou.model.api.ApiException
import com.fennodor.kedou.model.api.RespFunc
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.model.entity.param.LoginByCodeParam
import com.fennodor.kedou.model.entity.param.SendUsSmsParam
import com.fennodor.kedou.model.entity.response.BaseResponse
import com.fennodor.kedou.model.entity.response.UserDetailData
import com.fennodor.kedou.model.source.remote.CommonRepository
import com.fennodor.kedou.utils.SecurePrefs
import com.fennodor.kedou.view.page.login.LoginActivity
import com.fennodor.kedou.view.page.user.UserMsgActivity
import com.fennodor.kedou.view.widget.common.CommonDialog
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The test server that supplies captcha answers and SMS codes and reports which users exist.
     */
    private val server get() = TestSupport.server

    @Before
    fun setUp() = MainDriver.reset()

    private fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)
    /**
     * Clicks and then calls MainDriver.idle, so the next line already sees the click's effects.
     */
    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick().also { idle() }

    /** A user made on the server through the app's repository (captcha, SMS code, login). */
    private fun serverUser(phone: String): UserDetailData {
        // Blocking calls run in login order: the server's captcha answer unlocks the SMS send, and
        // the server's SMS code logs the user in.
        val repo = CommonRepository.repository
        val captcha = repo.getUserCaptcha().blockingFirst()
        repo.sendUserSms(SendUsSmsParam(server.captchaAnswer(captcha.captcha_id), captcha.captcha_id, phone)).blockingFirst()
        return repo.loginByCode(LoginByCodeParam(server.smsCode(phone), phone)).blockingFirst()
    }

    /** Job 15: menu user entry (logged out) -> LoginActivity -> captcha, SMS code, login -> logged in, token sent. */
    @Test
    fun smsLoginFromMenu() {
        val phone = "13800138000"
        val f = MainDriver.start()
        val request = menu(f, R.id.menuUser)!!
        val login = open(request, LoginActivity::class.java)
        val captcha = login.viewModel.captchaLiveData
        // The first captcha loads by itself; the refresh button must then bring a different
        // captcha id.
        waitFor { captcha.value != null }
        val first = captcha.value!!.captcha_id
        login.click(R.id.btn_img_code)
        waitFor { captcha.value!!.captcha_id != first }
        login.type(R.id.input_phone, phone)
        login.type(R.id.input_img_code, server.captchaAnswer(captcha.value!!.captcha_id))
        login.click(R.id.btn_agree)
        login.click(R.id.btn_get_code)
        // The SMS code exists on the server only after the get-code request has been accepted.
        waitFor { server.smsCode(phone) != null }
        login.type(R.id.input_code, server.smsCode(phone))
        login.click(R.id.btn_login)
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The default nickname ends with the phone's last four digits, so 13800138000 gives
        // 用户8000.
        assertEquals("用户8000", GlobalData.getUserDetailData()!!.nickname)
        // Delivering the login result to the fragment makes the same menu entry open
        // UserMsgActivity instead.
        feedBack(f, request, login)
        assertEquals(UserMsgActivity::class.java.name, menu(f, R.id.menuUser)!!.component!!.className)
        // a later call carries the token: the server accepts the cancel only with it
        val token = GlobalData.getUserDetailData()!!.token
        CommonRepository.repository.cancelUser().blockingFirst()
        assertFalse(server.hasUser(phone))
        // the HTTP log holds neither the token (login response body) nor the Authorization header
        assertTrue(ShadowLog.getLogsForTag("KeDou").none { token in it.msg || "Bearer" in it.msg })
    }

    /** Empty fields and the unchecked agreement give toasts; wrong captcha / SMS code give the server's message. */
    @Test
    fun loginRefusalsAndServerMessages() {
        // Opened straight from an Intent; the screen is used only once its captcha has loaded.
        val login = open(Intent(app, LoginActivity::class.java), LoginActivity::class.java)
        waitFor { login.viewModel.captchaLiveData.value != null }
        // The reset stops an older toast from matching, so the result is the toast shown by this
        // click.
        fun toastOf(id: Int) = ShadowToast.reset().let { login.click(id) }.let { toast() }
        val agreement = login.getString(R.string.string_need_agreement_read)
        // The checks run in the screen's order: phone first, then the image or SMS code, then the
        // agreement.
        assertEquals(login.getString(R.string.string_input_phone), toastOf(R.id.btn_get_code))
        assertEquals(login.getString(R.string.string_input_phone), toastOf(R.id.btn_login))
        login.type(R.id.input_phone, "13700137000")
        assertEquals(login.getString(R.string.string_input_image_code), toastOf(R.id.btn_get_code))
        assertEquals(login.getString(R.string.string_input_code), toastOf(R.id.btn_login))
        login.type(R.id.input_img_code, "wrong")
        login.type(R.id.input_code, "000000")
        assertEquals(agreement, toastOf(R.id.btn_get_code))
        assertEquals(agreement, toastOf(R.id.btn_login))
        login.click(R.id.btn_agree)
        login.click(R.id.btn_get_code)
        // The wrong captcha text is sent to the server, and the server's message is shown as the
        // toast.
        waitFor { toast() == "图形验证码错误" }
        // After the refusal the get-code button is not left in its selected state.
        assertFalse(login.findViewById<android.view.View>(R.id.btn_get_code).isSelected)
        login.click(R.id.btn_login)
        // The login with code 000000 is refused by the server, so no user is stored.
        waitFor { toast() == "短信验证码错误" }
        assertFalse(login.isFinishing)
        assertNull(GlobalData.getUserDetailData())
    }

    /** Job 16: menu user entry (logged in) -> UserMsgActivity -> cancel account (confirm) -> logged out. */
    @Test
    fun cancelAccountFromUserPage() {
        val phone = "13900139001"
        // The user is logged in through the server before the page starts, so the menu opens the
        // user page.
        GlobalData.putJsonData(serverUser(phone))
        val f = MainDriver.start()
        val request = menu(f, R.id.menuUser)!!
        val user = open(request, UserMsgActivity::class.java)
        assertEquals("用户9001", user.valueNickName.text.toString())
        user.btnUnRegister.performClick()
        idle()
        // The cancel needs the confirmation dialog accepted.
        confirm(user)
        waitFor { user.isFinishing }
        assertFalse(server.hasUser(phone))
        assertNull(GlobalData.getUserDetailData())
        feedBack(f, request, user)
        // With the session gone, the menu entry leads back to LoginActivity.
        assertEquals(LoginActivity::class.java.name, menu(f, R.id.menuUser)!!.component!!.className)
    }

    /** A refused cancel toasts the server's message and keeps the user; log out (confirm) ends the session. */
    @Test
    fun cancelFailureToastsThenLogOut() {
        // A stored user whose token the server does not know, so the cancel is refused.
        GlobalData.putJsonData(UserDetailData(1, "13600136000", "旧用户", "stale-token"))
        val user = open(Intent(app, UserMsgActivity::class.java), UserMsgActivity::class.java)
        user.btnUnRegister.performClick()
        idle()
        confirm(user)
        waitFor { toast() != null }
        assertEquals("登录已失效，请重新登录", toast())
        assertFalse(user.isFinishing)
        // A refused cancel keeps the local session and leaves the page open.
        assertNotNull(GlobalData.getUserDetailData())
        // a dialog's cancel closes it, also with no callback set
        val bare = CommonDialog().also { it.show(user) }
        bare.findView(R.id.cancel)!!.performClick()
        idle()
        assertFalse(bare.isAdded)
        user.btnLoginOut.performClick()
        idle()
        confirm(user)
        // Logout needs no server wait: right after the confirm, the page is finishing with
        // RESULT_OK and the user data is gone.
        assertTrue(user.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(user).resultCode)
        assertNull(GlobalData.getUserDetailData())
    }

    /** putJsonData's refusals and fixed keys; ApiException.getInstance; RespFunc's envelope check. */
    @Test
    fun storeAndErrorRules() {
        // A null value or an empty key writes nothing.
        GlobalData.putJsonData<String>(null, "t3_plain")
        GlobalData.putJsonData(listOf("a"), "")
        assertNull(SecurePrefs.getString("t3_plain", null))
        assertNull(SecurePrefs.getString("", null))
        GlobalData.putJsonData(listOf("a"), "t3_plain")
        assertEquals("[\"a\"]", SecurePrefs.getString("t3_plain", null))
        // A UserDetailData is stored under its own fixed key whatever key is passed, so "t3_user"
        // stays empty while getUserDetailData still finds the user.
        GlobalData.putJsonData(UserDetailData(2, "1", "n", "tok"), "t3_user")
        assertNull(SecurePrefs.getString("t3_user", null))
        assertEquals("tok", GlobalData.getUserDetailData()!!.token)

        val passed = ApiException(7, "y")
        // An ApiException passed as the cause comes back as the same object.
        assertSame(passed, ApiException.getInstance(5, "x", passed))
        // Any other cause is wrapped with the given code, and with a null message the text becomes
        // 数据未改变.
        val wrapped = ApiException.getInstance(5, null, IOException("io"))
        assertEquals(5, wrapped.status_code)
        assertEquals("数据未改变", wrapped.message)

        // Code 200 unwraps the data, while a 400 response throws with that response's code and
        // message.
        assertEquals("d", RespFunc<String>().apply(BaseResponse(200, "ok", "d")))
        val refused = assertThrows(ApiException::class.java) { RespFunc<String>().apply(BaseResponse(400, "bad", "")) }
        assertEquals(400, refused.status_code)
        assertEquals("bad", refused.message)
    }
}
