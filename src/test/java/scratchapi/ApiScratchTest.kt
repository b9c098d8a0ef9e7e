package scratchapi

import android.os.Looper
import com.fennodor.kedou.extensions.TlsMarker
import com.fennodor.kedou.extensions.downLoadApk
import com.fennodor.kedou.model.api.ApiException
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.model.entity.param.LoginByCodeParam
import com.fennodor.kedou.model.entity.param.SendUsSmsParam
import com.fennodor.kedou.model.entity.response.VersionData
import com.fennodor.kedou.model.source.remote.CommonRepository
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class ApiScratchTest {
    private val repo get() = CommonRepository.repository

    @Test
    fun endToEnd() {
        val settings = Files.createTempFile("settings", ".properties")
        Files.writeString(settings, "mod=off\ncontact=x@y\n")
        val server = ApiServer(settings)
        System.setProperty("kedou.api.url", server.start())
        try {
            val init = repo.getInitialize().blockingFirst()
            assertEquals("off", init.mod)
            Files.writeString(settings, "mod=on\ncontact=x@y\n")
            assertEquals("on", repo.getInitialize().blockingFirst().mod)
            println("hot words: " + repo.getHotWords().blockingFirst())
            println("user hots: " + repo.getUserHots().blockingFirst())

            var cap = repo.getUserCaptcha().blockingFirst()
            assertTrue(cap.image.startsWith("data:image/png;base64,"))
            val bad = runCatching { repo.sendUserSms(SendUsSmsParam("nope", cap.captcha_id, "13800138000")).blockingFirst() }.exceptionOrNull()
            println("bad captcha: $bad")
            assertTrue(bad is ApiException && bad.status_code == 400 && bad.message == "图形验证码错误")
            cap = repo.getUserCaptcha().blockingFirst()
            repo.sendUserSms(SendUsSmsParam(server.captchaAnswer(cap.captcha_id), cap.captcha_id, "13800138000")).blockingFirst()
            val badCode = runCatching { repo.loginByCode(LoginByCodeParam("000000x", "13800138000")).blockingFirst() }.exceptionOrNull()
            assertEquals("短信验证码错误", badCode!!.message)
            val user = repo.loginByCode(LoginByCodeParam(server.smsCode("13800138000"), "13800138000")).blockingFirst()
            println("user: $user")
            val noToken = runCatching { repo.cancelUser().blockingFirst() }.exceptionOrNull()
            assertEquals(ApiException.EXPIRED_LOGIN, (noToken as ApiException).status_code)
            GlobalData.putJsonData(user)
            assertTrue(server.hasUser("13800138000"))
            repo.cancelUser().blockingFirst()
            assertFalse(server.hasUser("13800138000"))
            GlobalData.loginOut()

            val progress = mutableListOf<Int>()
            var done: File? = null
            val latch = CountDownLatch(1)
            downLoadApk(RuntimeEnvironment.getApplication(), VersionData(System.getProperty("kedou.api.url") + "download/kedou.apk", false, "1.0.1", ""), object : TlsMarker {
                override fun onStart() { println("onStart") }
                override fun onProgress(p: Int) { synchronized(progress) { progress.add(p) } }
                override fun onSuccess(file: File) { done = file; latch.countDown() }
                override fun onFail(msg: String?) { println("onFail $msg"); latch.countDown() }
            })
            val end = System.currentTimeMillis() + 10000
            while (latch.count > 0 && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            println("progress: $progress file: $done size ${done?.length()}")
            assertEquals(8123L, done!!.length())
            assertEquals("1.0.1.apk", done!!.name)

            server.stop()
            println("down: " + runCatching { repo.getInitialize().blockingFirst() }.exceptionOrNull())
        } finally {
            server.stop()
        }
    }
}
