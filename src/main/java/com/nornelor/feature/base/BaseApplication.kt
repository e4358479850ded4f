/*
 * Restores the saved login user from JSON in onCreate, then keeps the auth prefs and the LiveData
 * in step. setLoginUser and clearLoginUser change the prefs entry first and publish afterwards.
 * The token is read from and written to the prefs directly on every access, and getUserPrefs picks
 * a prefs file by the current user's uid.
 */
package com.nornelor.feature.base

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.nornelor.feature.base.module.auth.Constants
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.module.auth.gson
import com.nornelor.feature.base.module.auth.prefsAuth

/**
 * The app's Application and its AppContext: the login user and token are kept in the auth prefs
 * (PREFS_KEY_LOGIN_ACCOUNT as JSON, PREFS_KEY_TOKEN), so a restart finds them again.
 */
class BaseApplication : Application(), AppContext {
    companion object {
        lateinit var instance: BaseApplication
            private set
    }

    private val mLoginUser = MutableLiveData<LoginInfoBean>()

    override fun onCreate() {
        super.onCreate()
        // instance is assigned before the initializers run, so code they reach can already read
        // it.
        instance = this
        Utils.init(this)
        AppContext.initialize(this)
        // An empty string means no user was saved, so mLoginUser stays unset and its value stays
        // null.
        prefsAuth.getString(Constants.PREFS_KEY_LOGIN_ACCOUNT, "").takeIf { it.isNotEmpty() }?.let {
            mLoginUser.value = gson.fromJson(it, LoginInfoBean::class.java)
        }
    }

    override fun getLoginUser(): LiveData<LoginInfoBean> = mLoginUser

    override fun setLoginUser(value: LoginInfoBean) {
        prefsAuth.put(Constants.PREFS_KEY_LOGIN_ACCOUNT, gson.toJson(value))
        publish(value)
    }

    override fun clearLoginUser() {
        prefsAuth.remove(Constants.PREFS_KEY_LOGIN_ACCOUNT)
        publish(null)
    }

    private fun publish(value: LoginInfoBean?) {
        // setValue is allowed only on the main thread. postValue from another thread is delivered
        // later, so a read right after a background call can still see the old user.
        if (Looper.myLooper() == Looper.getMainLooper()) mLoginUser.value = value else mLoginUser.postValue(value)
    }

    override var token: String
        get() = prefsAuth.getString(Constants.PREFS_KEY_TOKEN, "")
        set(value) = prefsAuth.put(Constants.PREFS_KEY_TOKEN, value)

    /**
     * With no user logged in, the file name is "user_", and every logged-out session shares that
     * file.
     */
    override fun getUserPrefs(): SPUtils = SPUtils.getInstance("user_${mLoginUser.value?.uid ?: ""}")
}
