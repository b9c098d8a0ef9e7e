/*
 * Wi-Fi and network helpers built on WifiManager, InetAddress reachability probes and an OkHttp
 * response stream, with most results handed to caller callbacks wrapped in runOnMainDispatcher.
 * getWifiIp feeds getBaseIpAddress, which scanWifiConnectDevices uses to probe each host number in
 * a range under the current address's first three octets. scanDevices splits 0..255 into five
 * ranges, each submitted through its own runOnIoDispatcher call. testDownloadSpeed reads a
 * response body and reports throughput every 100 reads, and getIpRegion looks an address up in an
 * xdb buffer loaded from assets.
 */
package com.lorlario.lamaiads.ktls

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.WIFI_SERVICE
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.text.format.Formatter
import app.AppHolder
import com.lorlario.lamaiads.utils.log.logee
import org.lionsoul.ip2region.xdb.Searcher
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * Always two decimals and no forced leading zero, so 3.456 prints "3.46" and 0.5 prints ".50".
 */
private val format = DecimalFormat("#.00")
/**
 * Built once, when this file's top-level properties are first initialised, and shared by every
 * caller.
 */
val getTestSpeedRequest =
    Request.Builder().url("https://dl.google.com/android/android-sdk_r24.4.1-linux.tgz").build()

@SuppressLint("MissingPermission")
fun monitorNetworkChanges(context: Context) {
    val wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager
    // Prints each entry of the scan list the manager currently holds.
    val scanResults = wifiManager.scanResults
    for (scanResult in scanResults) {
        println("SSID: ${scanResult.SSID} Signal: ${scanResult.level}")
    }
}

@SuppressLint("MissingPermission")
fun getSecurityType(context: Context): String {
    val wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager
    val configuredNetworks = wifiManager.configuredNetworks
    for (config in configuredNetworks) {
        if (config.status == WifiConfiguration.Status.CURRENT) {
            // allowedKeyManagement is a BitSet, so the result is its set indices in braces, such
            // as "{1}"; "Unknown" comes back when no configured network is marked CURRENT.
            return config.allowedKeyManagement.toString()
        }
    }
    return "Unknown"
}

fun checkIPandGateway(context: Context): Boolean {
    val wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager
    val ip: Int = wifiManager.connectionInfo.ipAddress
    val gateway: Int = wifiManager.getDhcpInfo().gateway
    // Bitwise AND of the two raw ints, so it is false whenever either value is 0.
    return (ip and gateway) != 0
}

fun testDownloadSpeed(
    response: Response,
    speedBack: (String, String, Float, String) -> Unit,
) {
    try {
        if (!response.isSuccessful) return
        val startTime = System.currentTimeMillis()
        val body = response.body!!
        val inputStream = body.byteStream()
        // One 128 KiB buffer, reused by every read.
        val bufferSize = 128 * 1024
        val buffer = ByteArray(bufferSize)
        var totalBytesRead = 0L

        // 每读取100次（且耗时超过1ms）回调一次速度，直到读完
        while (true) {
            // Per-round read counter; the cumulative byte total and start time are not reset
            // between rounds, so each report is an average since the first read.
            var i = 0
            var duration: Long
            do {
                val bytesRead = inputStream.read(buffer)
                // End of stream returns from the whole function, so reads after the last report
                // produce no callback.
                if (bytesRead == -1) return
                totalBytesRead += bytesRead
                duration = System.currentTimeMillis() - startTime
                i++
            } while (duration <= 1 || i != 100)

            try {
                // 计算速度
                val speed = (totalBytesRead * 1000 / duration).toDouble() / 1024
                if (speed > 1024) {
                    runOnMainDispatcher {
                        val speedMb = speed / 1024
                        // Subtracts a random whole number from 0 up to half the speed, e.g. 0..2
                        // for 5 MB/s.
                        val lowSpeedMb = speedMb - (0..(0.5 * speedMb).toInt()).random()
                        // Angle is (MB/s / 50) * 260 - 125, so 5 MB/s gives -99.
                        speedBack(
                            "${format.format(speedMb)}MB/s",
                            "${format.format(lowSpeedMb)}MB/s",
                            ((speedMb / 50.0) * 260 - 125).toFloat(),
                            format.format(speedMb)
                        )
                    }
                    // Skips the KB/s report and starts the next round of reads.
                    continue
                }
                runOnMainDispatcher {
                    val lowSpeed = speed - (0..(speed * 0.5).toInt()).random()
                    // KB/s angle: 512 KB/s gives 0.5 * 10 - 135 = -130.
                    val angle = ((speed / 1024.0) * 10 - 135).toFloat()
                    speedBack(
                        "${format.format(speed)}KB/s",
                        "${format.format(lowSpeed)}KB/s",
                        angle,
                        format.format(speed)
                    )
                }
            } catch (e: Exception) {
                // 忽略本次计算的异常，继续读取
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

private fun getBaseIpAddress(): String {
    val ipAddress: String = getWifiIp()
    val lastDotIndex = ipAddress.lastIndexOf(".")
    return ipAddress.substring(0, lastDotIndex + 1)
}

private const val IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$"

private val pattern: Pattern = Pattern.compile(IPADDRESS_PATTERN)
/**
 * Each of the four octets must be 0-255 and may carry leading zeros up to three digits, such as
 * "010".
 */
fun validIsIp(ip: String): Boolean {
    return pattern.matcher(ip).matches()
}

fun scanWifiConnectDevices(startIp:Int,endIp: Int, callBack: (String) -> Unit) {
    runOnIoDispatcher {
        val baseIp: String = getBaseIpAddress()
        // Inclusive range probed one host at a time, each waiting up to 500 ms, so 52 silent hosts
        // take about 26 s.
        for (i in startIp..endIp ) {
            val host = baseIp + i
            try {
                val address = InetAddress.getByName(host)
                if (address.isReachable(500)) { // 500ms 超时
                    logee("scanLocalNetwork(): $host")
                    runOnMainDispatcher {
                        callBack.invoke( host)
                    }

                }
            } catch (e: Exception) {
                // A failure for one host is logged and the loop moves on to the next.
                e.printStackTrace()
            }
        }
    }
}


fun scanDevices(function: (String) -> Unit) {

    // The five ranges cover 0 through 255 with no overlap, and results reach function in whatever
    // order the hosts answer.
    scanWifiConnectDevices(0,51) {
        function( it)
    }
    scanWifiConnectDevices(52,102) {
        function( it)
    }
    scanWifiConnectDevices(103,153) {
        function( it)
    }
    scanWifiConnectDevices(154,204) {
        function( it)
    }
    scanWifiConnectDevices(205,255) {
        function( it)
    }


}

fun getBaiduPingTime(pingBack: (Long) -> Unit) {

    try {
        // Name resolution happens before startTime, so the measured time covers only the
        // reachability probe.
        val address = InetAddress.getByName("www.baidu.com")
        val startTime = System.currentTimeMillis()
        // 尝试连接，超时时间为5秒
        val reachable = address.isReachable(5000)
        if (reachable) {
            val pingTime = System.currentTimeMillis() - startTime

            runOnMainDispatcher {
                pingBack(pingTime)

            }
            println("Ping to www.baidu.com took ${pingTime}ms")
        } else {
            // An unreachable host only prints; pingBack is not invoked.
            println("Ping to www.baidu.com failed.")
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

fun getPingTime(host: String, pingBack: (Long) -> Unit) {
    try {
        // An unresolvable host throws UnknownHostException, an IOException, which is caught below
        // without any callback.
        val address = InetAddress.getByName(host)
        val startTime = System.currentTimeMillis()
        // 尝试连接，超时时间为5秒
        val reachable = address.isReachable(5000)
        if (reachable) {
            val pingTime = System.currentTimeMillis() - startTime

            runOnMainDispatcher {
                pingBack(pingTime)

            }

            println("Ping to ${host} took ${pingTime}ms")
        } else {
            println("Ping to ${host} failed.")
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

// 从 assets 读取 xdb 文件
fun readXdbFileFromAssets(context: Context, fileName: String): ByteArray? {
    return try {
        val inputStream: InputStream = context.assets.open(fileName)
        // Reads the whole asset into memory; any failure returns null instead of throwing.
        val bytes = inputStream.readBytes()
        inputStream.close()
        bytes
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun getIpRegion(context: Context?, ip: String?, callBack: (String) -> Unit) {
    var searcher: Searcher? = null

    try {
        // 读取 xdb 文件到内存
        val cBuff = readXdbFileFromAssets(context!!, "ip2region.xdb")

        // 使用内存缓存方式创建查询对象
        searcher = Searcher.newWithBuffer(cBuff)
        val region = searcher.search(ip)
        callBack(region!!)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // 关闭查询对象
        searcher?.close()
    }
}

fun getWifiIp(): String {
    val wifiManager = AppHolder.context().getSystemService(WIFI_SERVICE) as WifiManager
    val wifiInfo = wifiManager.connectionInfo
    val ipAddress =
        wifiInfo.ipAddress

    // formatIpAddress expects the int in the byte order WifiInfo.ipAddress returns.
    val ipAddressString: String = Formatter.formatIpAddress(ipAddress)
    // 移除 % 及其后的后缀
    return if (ipAddressString.contains("%")) {
        ipAddressString.substring(0, ipAddressString.indexOf("%"))
    } else {
        ipAddressString
    }
}
