/*
 * Process-wide access to the logged-in user, token and user preferences. One implementation is
 * registered with initialize and then fetched with get or app; all three functions share one lock.
 */
package com.nornelor.feature.base

import android.app.Application
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.SPUtils
import com.nornelor.feature.base.module.auth.LoginInfoBean

interface AppContext {

    fun getLoginUser(): LiveData<LoginInfoBean>

    fun setLoginUser(value: LoginInfoBean)

    fun clearLoginUser()

    var token: String

    fun getUserPrefs(): SPUtils


    companion object {
        private var instance: AppContext? = null
        private val lock = Any()

        fun initialize(appContext: AppContext) = synchronized(lock) {
            // A second call replaces the earlier instance.
            instance = appContext
        }

        fun get(): AppContext = synchronized(lock) {
            // Throws a plain Exception until initialize has been called.
            instance ?: throw Exception("AppContext not initialize, please invoke initialize fist")
        }

        /**
         * The cast requires the registered AppContext to be the Application itself; otherwise it
         * throws ClassCastException.
         */
        fun app(): Application = synchronized(lock) {
            (instance ?: throw Exception("AppContext not initialize, please invoke initialize fist")) as Application
        }
    }
}
