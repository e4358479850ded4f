/*
 * Holds preference keys and action names for authentication, plus lazily created shared Gson and
 * SPUtils instances. The privacy-consent flag is read and written through the auth preferences
 * file.
 */
package com.nornelor.feature.base.module.auth

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class Constants {
    companion object {
        const val PREFS_FED_AUTH = "PREFS_FED_AUTH"
        const val PREFS_KEY_TOKEN = "PREFS_KEY_TOKEN"
        const val PREFS_KEY_LOGIN_ACCOUNT = "PREFS_KEY_LOGIN_ACCOUNT"

        const val AGREE_PRIVACY = "agree_privacy"

        const val PWD_SETTING_ACTION_SET_PWD = "PWD_ACTION_SET_PWD"
        const val PWD_SETTING_ACTION_REGISTER = "PWD_ACTION_REGISTER"
    }
}

val gson: Gson by lazy { GsonBuilder().create() }

val prefsAuth: SPUtils by lazy { SPUtils.getInstance(Constants.PREFS_FED_AUTH) }

fun hasAgreePrivacy(): Boolean {
    // Defaults to false when the flag has never been stored.
    return prefsAuth.getBoolean(Constants.AGREE_PRIVACY, false)
}

fun agreePrivacy() {
    prefsAuth.put(Constants.AGREE_PRIVACY, true)
}
