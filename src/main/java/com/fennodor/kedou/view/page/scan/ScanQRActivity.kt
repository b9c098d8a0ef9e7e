/*
 * Scans one QR code from the camera and returns its text to the caller. initView wires the back
 * button and starts a single decode. The decode result sets RESULT_OK and finishes the activity.
 * onResume and onPause resume and pause the scanner view along with the activity.
 */
package com.fennodor.kedou.view.page.scan

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseActivity
import com.fennodor.kedou.model.entity.local.Extra
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

/**
 * 扫一扫：从相机识别一个二维码，把文字放在 "scanQRCode" 里以 RESULT_OK 返回。
 * 相机权限由打开它的 MainFragment 先申请。
 */
class ScanQRActivity : BaseActivity() {

    /**
     * Lazy, so the lookup runs on first use in initView rather than when the activity is
     * constructed.
     */
    private val barcodeView by lazy { findViewById<DecoratedBarcodeView>(R.id.scan_barcode_view) }
    private val btnBack by lazy { findViewById<ImageView>(R.id.scan_btn_back) }

    override fun getLayoutId() = R.layout.activity_scan

    override fun initView() {
        // Leaving without a scan sets no result, so the caller receives RESULT_CANCELED.
        btnBack.setOnClickListener { finish() }
        // 只识别二维码
        barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
        barcodeView.setStatusText(getString(R.string.scan_tip))
        // 识别到一次即返回
        barcodeView.decodeSingle { result ->
            setResult(Activity.RESULT_OK, Intent().putExtra(Extra.scanQRCode, result.text))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }
}
