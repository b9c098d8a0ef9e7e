/*
 * Turns the agreement sentence into text with two clickable phrases, one for the user agreement
 * and one for the privacy policy. Each phrase opens WebViewActivity with a page path and a title
 * passed as extras.
 */
package com.fennodor.kedou.extensions

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.fennodor.kedou.R
import com.fennodor.kedou.view.page.webview.WebViewActivity

import logging.AppLog

/**
 * 设置协议点击事件
 */
fun setAgreementText(activity: Activity, textview: TextView) {
    val text = activity.getString(R.string.agreement_content)
    AppLog.log(text)
    val spannableString = SpannableStringBuilder(text)

    // Both phrases must occur in agreement_content. indexOf returns -1 for a missing phrase, and
    // setSpan rejects a negative start.
    val privacyPolicyStart = text.indexOf(activity.getString(R.string.privacy_policy))
    val userAgreementStart = text.indexOf(activity.getString(R.string.user_agreement))

    textview.text = spannableString
    // LinkMovementMethod is what sends a tap on the text to a ClickableSpan's onClick.
    textview.movementMethod = LinkMovementMethod.getInstance()

    // The span runs from the phrase's start to start plus its length, end excluded. For example, a
    // four-character phrase at index 10 covers 10 to 14.
    spannableString.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserProtocol(activity)
            }

            // This drops the default link underline and colours the phrase pink_static instead.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = activity.getColor(R.color.pink_static)
            }
        },

        userAgreementStart,
        userAgreementStart + activity.getString(R.string.user_agreement).length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannableString.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {

                openPrivacyPolicy(activity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false

                ds.color = activity.getColor(R.color.pink_static)
            }
        },
        privacyPolicyStart,
        privacyPolicyStart + activity.getString(R.string.privacy_policy).length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // The text is set again after both spans exist, so the TextView shows text that carries them.
    textview.text = spannableString
}

fun openUserProtocol(activity: Activity) {
    val intent = Intent(activity, WebViewActivity::class.java)

    // Only a path is passed here; WebViewActivity reads it from the WEB_VIEW_URL extra.
    intent.putExtra("WEB_VIEW_URL", "/protocol.html")

    intent.putExtra("WEB_VIEW_TITLE", activity.getString(R.string.protocol_title))

    activity.startActivity(intent)
}

fun openPrivacyPolicy(activity: Activity) {
    val intent = Intent(activity, WebViewActivity::class.java)

    intent.putExtra("WEB_VIEW_URL", "/privacy.html")

    intent.putExtra("WEB_VIEW_TITLE", activity.getString(R.string.privacy_policy_title))

    activity.startActivity(intent)
}
