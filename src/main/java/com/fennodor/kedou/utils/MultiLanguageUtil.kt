/*
 * Builds Context wrappers that carry the language LanguageUtils reports as applied. wrapContext
 * first creates a configuration context with that locale. It then wraps that context so any
 * override configuration is replaced by the wrapped context's own configuration.
 */
package com.fennodor.kedou.utils

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import androidx.appcompat.view.ContextThemeWrapper
import com.blankj.utilcode.util.LanguageUtils
import com.fennodor.kedou.R
import java.util.Locale

object MultiLanguageUtil {
    // 适配app locale的appcompat context封装
    fun configAppcompatLanguage(context: Context): Context {
        val appConfig = context.resources.configuration
        // appConfig is read when this method runs. A later override therefore cannot change the
        // locale captured here.
        return object : ContextThemeWrapper(context, R.style.Theme_MaiLaJin) {
            override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
                // setTo copies every field of appConfig over the caller's override. A null
                // override passes through unchanged.
                overrideConfiguration?.setTo(appConfig)
                super.applyOverrideConfiguration(overrideConfiguration)
            }
        }
    }

    // 支持app locale的语言封装创建
    fun wrapContext(context: Context): Context {
        // The locale must be applied first, so the configuration captured by the wrapper already
        // holds it.
        return configAppcompatLanguage(createLocaleContext(context))
    }


    private fun getAppliedLocale(): Locale {
        return LanguageUtils.getAppliedLanguage()
    }

    fun createLocaleContext(context: Context): Context {
        val locale = getAppliedLocale()
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        // Makes the applied locale the only entry in the locale list.
        configuration.setLocales(LocaleList(locale))
        return context.createConfigurationContext(configuration)
    }
}
