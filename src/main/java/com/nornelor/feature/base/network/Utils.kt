/*
 * Stores the HTTP settings in the "http.prefs" preference file: whether body logging is on (off by
 * default), the current environment (ENV_PROD by default), and one base URL per environment.
 * setHttpLogEnable also applies the new level to RetrofitManager's logging interceptor straight
 * away.
 */
package com.nornelor.feature.base.network

import com.blankj.utilcode.util.SPUtils

import okhttp3.logging.HttpLoggingInterceptor

const val ENV_TEST = "test"
const val ENV_PROD = "prod"
const val PRE_ENV_PROD = "pre_prod"
private val httpPrefFile:SPUtils by lazy { SPUtils.getInstance("http.prefs") }

fun httpLogEnable(): Boolean{
    return httpPrefFile.getBoolean("http.log",false)
}

fun setHttpLogEnable(enable: Boolean) {
    // Returning early when the value is unchanged skips both the preference write and the
    // interceptor update.
    if (httpLogEnable() == enable) return
    httpPrefFile.put("http.log",enable)
    RetrofitManager.httpLoggingInterceptor.setLevel(
        if (enable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    )
}

fun env(): String {
    return httpPrefFile.getString("http.env", ENV_PROD)
}
fun setEnv(env: String) {
    httpPrefFile.put("http.env",env)
}

/**
 * The server of each environment is a setting ("http.base_url.<env>"); until one is stored it is
 * this machine.
 */
fun baseUrl(env: String): String {
    return httpPrefFile.getString("http.base_url.$env", "http://localhost/")
}
fun setBaseUrl(env: String, url: String) {
    httpPrefFile.put("http.base_url.$env", url)
}
