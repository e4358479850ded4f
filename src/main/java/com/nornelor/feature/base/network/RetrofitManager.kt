package com.nornelor.feature.base.network

import com.nornelor.feature.base.AppContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * One Retrofit client for the app's server. The base URL is the setting of the current
 * environment (see baseUrl), and the login token travels in the "token" header.
 */
object RetrofitManager {
    val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = if (httpLogEnable()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = AppContext.get().token
                val request = chain.request().newBuilder()
                if (token.isNotEmpty()) request.header("token", token)
                chain.proceed(request.build())
            }
            .addInterceptor(httpLoggingInterceptor)
            .build()
    }

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    /**
     * A service of the environment in force now, so a change of environment takes effect on the
     * next call.
     */
    fun <T> get(service: Class<T>): T {
        val url = baseUrl(env())
        return retrofits.getOrPut(url) {
            Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }.create(service)
    }
}
