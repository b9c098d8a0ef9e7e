/*
 * Checks the web page activities, the APK download helpers and a set of utility functions against
 * Robolectric's shadowed Android objects. MainDriver.reset runs before each test, and
 * MainDriver.open starts activities from an intent. Downloads go to the API server, whose base URL
 * is read from the kedou.api.url system property. A Recorder listener collects the callbacks as
 * strings for the tests to compare; each download waits until success or fail arrives, then
 * settles the main looper so any callbacks still queued land before the assertions.
 */
package com.fennodor.kedou

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.fennodor.kedou.MainDriver.app
import com.fennodor.kedou.MainDriver.open
import com.fennodor.kedou.database.CountryCodeManager
import com.fennodor.kedou.extensions.TlsMarker
import com.fennodor.kedou.extensions.downLoadApk
import com.fennodor.kedou.extensions.fromBytes
import com.fennodor.kedou.extensions.toBitmap
import com.fennodor.kedou.extensions.toByteArray
import com.fennodor.kedou.extensions.toBytes
import com.fennodor.kedou.extensions.writeResponse
import com.fennodor.kedou.model.entity.response.CountryPhoneData
import com.fennodor.kedou.model.entity.response.VersionData
import com.fennodor.kedou.utils.BrandUtils
import com.fennodor.kedou.view.page.webview.ShareWebViewActivity
import com.fennodor.kedou.view.page.webview.WebViewActivity
import com.lorlario.lamaiads.ktls.getIpRegion
import com.lorlario.lamaiads.ktls.validIsIp
import java.io.File
import java.util.Collections
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class WebAndLibrariesTest {

    @Before
    fun setUp() = MainDriver.reset()

    /** Job 22: WebViewActivity (path on its base, title, tenant header, open in browser); ShareWebViewActivity. */
    @Test
    fun webPagesByIntent() {
        val page = open(
            Intent(app, WebViewActivity::class.java).putExtra("WEB_VIEW_URL", "/agreement/privacy")
                .putExtra("WEB_VIEW_TITLE", "隐私政策"), WebViewActivity::class.java
        )
        val web = shadowOf(page.findViewById<WebView>(R.id.web_view))
        assertEquals("https://app.service.example/agreement/privacy", web.lastLoadedUrl)
        // The expected tenant value is read from the same string resource rather than written as a
        // literal.
        assertEquals(page.getString(R.string.web_view_tenant_type), web.lastAdditionalHttpHeaders["tenant"])
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.value_title).text.toString())
        // a secure page loads no plain-http scripts or resources
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.findViewById<WebView>(R.id.web_view).settings.mixedContentMode)
        // The end button hands the same full URL to a browser through ACTION_VIEW.
        page.ivEndFunction.performClick()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://app.service.example/agreement/privacy", browser.dataString)

        fun share(url: String) = open(Intent(app, ShareWebViewActivity::class.java).putExtra("WEB_VIEW_URL", url), ShareWebViewActivity::class.java)
        val shared = share("https://share.example/p?id=1").webView
        assertEquals("https://share.example/p?id=1", shadowOf(shared).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, shared.settings.mixedContentMode)
        // An empty URL makes the share page finish instead of loading anything.
        assertTrue(share("").isFinishing)
    }

    /**
     * Callbacks may arrive on other threads, hence the synchronized list; failure starts as "none"
     * so that a null message passed to onFail can be told apart from no call at all.
     */
    private class Recorder : TlsMarker {
        val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
        var file: File? = null
        var failure: String? = "none"
        override fun onStart() { events.add("start") }
        override fun onProgress(progress: Int) { events.add("$progress%") }
        override fun onSuccess(file: File) { this.file = file; events.add("success") }
        override fun onFail(msg: String?) { failure = msg; events.add("fail") }
        /**
         * Waits for either final event, then settles 200 ms so that callbacks still queued are
         * delivered before the checks.
         */
        fun await() = MainDriver.waitFor { "success" in events || "fail" in events }.also { TestSupport.settle(200) }
    }

    private fun download(url: String, version: String) = Recorder().also {
        downLoadApk(app, VersionData(url, false, version, ""), it)
        it.await()
    }

    /**
     * Read on each access, since the property is set only once the server has started.
     */
    private val base get() = System.getProperty("kedou.api.url")

    /** Job 23: the server's file lands as "<version>.apk" in the download folder, with start / progress / success. */
    @Test
    fun apkDownload() {
        // Walks up parent directories from the working directory to the first one containing the
        // served APK; first throws if there is none.
        val served = generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/server/download/kedou.apk") }.first { it.isFile }
        val r = download(base + "download/kedou.apk", "1.2.3")
        // The file name is the version plus ".apk", inside the app's external Downloads directory.
        assertEquals(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "1.2.3.apk"), r.file)
        assertArrayEquals(served.readBytes(), r.file!!.readBytes())
        assertTrue(r.events.containsAll(listOf("start", "100%")))
        assertFalse("fail" in r.events)
        // a later download reports to its own listener only
        val seen = r.events.toList()
        download(base + "download/kedou.apk", "1.2.4")
        assertEquals(seen, r.events)
    }

    /** The response is read and the file written off the main thread. */
    @Test
    fun apkWrittenOffMainThread() {
        val onMain = Collections.synchronizedList(mutableListOf<Boolean>())
        // Records, for every read, whether it ran on the main looper's thread.
        val source = object : ForwardingSource(Buffer().write(ByteArray(3000))) {
            override fun read(sink: Buffer, byteCount: Long): Long =
                super.read(sink, byteCount).also { onMain.add(Looper.getMainLooper().isCurrentThread) }
        }
        val r = Recorder()
        // Writes 3000 zero bytes under a fixed file name.
        writeResponse(app, "off-main.apk", Response.success<ResponseBody?>(source.buffer().asResponseBody(null, 3000)), r)
        r.await()
        assertEquals(3000L, r.file!!.length())
        // Exactly [false] means reads did happen and none ran on the main thread.
        assertEquals(listOf(false), onMain.distinct())
    }

    /** A response without a body (404) and a failed connection both end in onFail, with no success. */
    @Test
    fun apkDownloadFailures() {
        val missing = download(base + "download/missing.apk", "9.9.9")
        // A 404 ends with a null message and without start, so only "fail" passes the filter.
        assertEquals(listOf("fail"), missing.events.filter { it == "fail" || it == "success" || it == "start" })
        assertNull(missing.failure)
        // Port 1 refuses the connection, so the only event is "fail", with a non-empty message.
        val refused = download("http://127.0.0.1:1/kedou.apk", "9.9.8")
        assertEquals(listOf("fail"), refused.events)
        assertTrue(refused.failure!!.isNotEmpty())
    }

    /** Job 24, WiFiUtils: IPv4 check; region from the ip2region file in assets; no callback for a bad ip. */
    @Test
    fun wifiUtils() {
        assertTrue(validIsIp("192.168.1.1"))
        // Leading zeros are accepted as long as each part stays within 0 to 255.
        assertTrue(validIsIp("010.0.0.255"))
        assertFalse(validIsIp("256.1.1.1"))
        assertFalse(validIsIp("1.2.3"))
        val regions = mutableListOf<String>()
        getIpRegion(app, "192.168.1.1") { regions.add(it) }
        getIpRegion(app, "300.1.1.1") { regions.add(it) }
        // A single entry shows that the invalid address produced no callback.
        assertEquals(listOf("0|0|0|内网IP|内网IP"), regions)
    }

    /** Job 24, CountryCodeManager: rows by userOrder; update tells the registered callbacks only. */
    @Test
    fun countryCodeManager() = runBlocking {
        // Rows are added in reverse order, and the "t3-" prefix separates them from other rows in
        // the table.
        CountryCodeManager.create(listOf(CountryPhoneData(userOrder = 2, english_name = "t3-B"), CountryPhoneData(userOrder = 1, english_name = "t3-A")))
        val mine = { CountryCodeManager.getAll().filter { it.english_name.startsWith("t3-") } }
        assertEquals(listOf("t3-A", "t3-B"), mine().map { it.english_name })
        var calls = 0
        // Returns Unit so the lambda fits the callback type.
        val callback = { calls++; Unit }
        CountryCodeManager.registerCallback(callback)
        CountryCodeManager.update(listOf(mine()[0].copy(phone_code = "+86")))
        assertEquals("+86", mine()[0].phone_code)
        CountryCodeManager.unregisterCallback(callback)
        CountryCodeManager.update(listOf(mine()[0].copy(phone_code = "+1")))
        // Only the update made while the callback was registered counts, so calls is 1.
        assertEquals(1, calls)
    }

    /** Job 24, parcel and bitmap helpers: round trips. */
    @Test
    fun parcelAndBitmapHelpers() {
        val data = CountryPhoneData(3, 4, "中国", "中國", "CN", "China", "86", null)
        // Round trip through bytes with the parcel creator; equality comes from the data class.
        assertEquals(data, data.toBytes().fromBytes(CountryPhoneData.CREATOR::createFromParcel))
        val png = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).toByteArray()
        // After encoding and decoding, the 7 by 5 size must survive.
        val back = png.toBitmap()!!
        assertEquals(7 to 5, back.width to back.height)
    }

    /** Job 24, BrandUtils.isHuawei: by the manufacturer's name, case as listed. */
    @Test
    fun brandUtils() {
        // The match is case-sensitive: "HUAWEI" and "huawei" count but "Huawei" does not, "OCE"
        // counts, and an empty name does not.
        for ((maker, huawei) in listOf("HUAWEI" to true, "huawei" to true, "OCE" to true, "Huawei" to false, "Xiaomi" to false, "" to false)) {
            ShadowBuild.setManufacturer(maker)
            assertEquals(maker, huawei, BrandUtils.isHuawei())
        }
    }
}
