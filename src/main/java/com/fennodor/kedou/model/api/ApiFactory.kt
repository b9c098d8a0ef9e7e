/*
 * Creates Retrofit ApiService instances that all share one OkHttp builder. That builder carries a
 * BASIC logging interceptor and a 15 second read timeout. The first service created adds an
 * AuthenticationInterceptor to the shared builder, and every later client inherits it. Each call
 * builds a new client and a new Retrofit, and the base URL is read again each time. The listener
 * variant adds a progress interceptor to a copy of the client only.
 */
package com.fennodor.kedou.model.api

import com.fennodor.kedou.model.api.service.ApiService
import com.fennodor.kedou.model.entity.local.GlobalData

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import logging.AppLog

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {

    /**
     * apply returns the Builder itself, so okHttpClient stays a mutable builder that later code
     * adds interceptors to.
     */
    private val okHttpClient = OkHttpClient.Builder().apply {
        addInterceptor(
            HttpLoggingInterceptor {
                // BASIC logs the request and response lines only: no headers (Authorization) and no
                // bodies (codes, tokens).
                AppLog.debug(it)
            }.setLevel(HttpLoggingInterceptor.Level.BASIC)
        )
            .readTimeout(15, TimeUnit.SECONDS)
    }


    private lateinit var retrofitBuilder: Retrofit.Builder
    /**
     * This is reassigned on every createService call and holds only the most recently built
     * Retrofit.
     */
    private lateinit var retrofit: Retrofit
    /** The API base URL, a setting: system property kedou.api.url, read for each service. */
    private val baseUrl get() = System.getProperty("kedou.api.url", "https://app.lamaitech.com")

    init {

        // This sets Gson conversion and RxJava3 call adapters once. The base URL and client are
        // replaced whenever a service is created.
        retrofitBuilder =
            Retrofit.Builder()
                .client(okHttpClient.build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GlobalData.gson))
                .addConverterFactory(GsonConverterFactory.create(GlobalData.gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
    }

    private fun <S> createService(
        serviceClass: Class<S>,
    ): S {
        val interceptor = AuthenticationInterceptor(false)
        // The check keeps the shared builder at one AuthenticationInterceptor no matter how many
        // services are created. It is created with isEncrypt false.
        if (okHttpClient.interceptors().none { it is AuthenticationInterceptor }) {
            okHttpClient.addInterceptor(interceptor)
        }

        // baseUrl is read again here, so changing the kedou.api.url property affects services
        // created afterwards.
        retrofit =
            retrofitBuilder.baseUrl(baseUrl).client(okHttpClient.build()).build()
        return retrofit.create(serviceClass)
    }

    fun getApiService(): ApiService {
        return createService(ApiService::class.java)
    }

    /**
     * Returns a service whose requests also report progress to the listener.
     */
    fun getApiService(listener: ProgressListener): ApiService {
        return createService(ApiService::class.java, listener)
    }

    private fun <S> createService(
        serviceClass: Class<S>,
        listener: ProgressListener
    ): S {
        val interceptor = AuthenticationInterceptor(false)
        if (okHttpClient.interceptors().none { it is AuthenticationInterceptor }) {
            okHttpClient.addInterceptor(interceptor)
        }

        // The ProgressInterceptor goes on a copy of the shared builder, so each service reports to
        // its own listener only.
        val client = okHttpClient.build().newBuilder().addInterceptor(
            ProgressInterceptor(listener)
        )

        // Interceptors run in the order they were added: logging first, then authentication, then
        // progress.
        retrofit =
            retrofitBuilder.baseUrl(baseUrl).client(client.build()).build()
        return retrofit.create(serviceClass)
    }
}
