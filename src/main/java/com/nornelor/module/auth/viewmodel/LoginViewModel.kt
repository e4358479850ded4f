/*
 * Holds login screen state as LiveData and runs the login requests. Phone, password and login type
 * feed a MediatorLiveData, which works out again whether the login button is enabled each time one
 * of them changes. switchLoginType toggles between SMS mode and password mode. Login goes through
 * AuthRepository in three ways: password login, sending an SMS code and then checking
 * registration, and WeChat login, which exchanges the WeChat result for an app login.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.BaseApplication
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.feature.socialsdk.Wechat
import com.nornelor.module.auth.R
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class LoginViewModel(app: Application) : BaseViewModel(app) {

    /**
     * These are the values stored in _loginType; SMS is the starting mode.
     */
    companion object {
        const val LoginTypeSMS = 1
        const val LoginTypePwd = 2
    }

    // 手机号
    private val _telephone = MutableLiveData<String>()
    val telephone: LiveData<String>
        get() = _telephone

    // 密码
    private val _password = MutableLiveData<String>()
    val password: LiveData<String>
        get() = _password

    // 登录类型
    private val _loginType = MutableLiveData(LoginTypeSMS)
    val loginType: LiveData<Int>
        get() = _loginType

    // 是否可以登录
    private val _loginBtnEnable =
        MediatorLiveData<Boolean>().apply {
            addSource(_telephone) { updateLoginBtnEnable(this) }
            addSource(_password) { updateLoginBtnEnable(this) }
            addSource(_loginType) { updateLoginBtnEnable(this) }
            // This computes the value once at creation, before any source emits; in SMS mode with
            // no phone yet, the button starts out disabled.
            updateLoginBtnEnable(this)
        }

    private fun updateLoginBtnEnable(data: MediatorLiveData<Boolean>) {
        // A type other than the two constants leaves the value unchanged. In password mode, a
        // non-empty phone with an empty password gives false.
        when (_loginType.value) {
            LoginTypeSMS -> data.value = !StringUtils.isEmpty(_telephone.value)
            LoginTypePwd -> data.value =
                !StringUtils.isEmpty(_telephone.value) && !StringUtils.isEmpty(_password.value)
        }
    }

    val loginBtnEnable: LiveData<Boolean>
        get() = _loginBtnEnable

    // 密码是否可见
    private val _pwdVisible = MutableLiveData(false)
    val pwdVisible: LiveData<Boolean>
        get() = _pwdVisible

    private val mAuthRepository by lazy { AuthRepository() }

    //设置密码可见性
    fun setPwdVisible(visible: Boolean) {
        _pwdVisible.value = visible
    }

    fun setTelePhone(phone: String) {
        _telephone.value = phone
    }

    fun setPassword(pwd: String) {
        _password.value = pwd
    }

    /**
     * 密码登录
     */
    fun loginPwd(phone: String, password: String): Single<LoginInfoBean> {
        // loginType is passed as the string "2", not as the LoginTypePwd constant.
        return mAuthRepository.login(
            phone = phone,
            password = password,
            loginType = "2"
        ).io2Main()
    }

    /**
     * 手机号 验证码登录 or 注册
     */
    fun loginBySMSOrReg(phone: String): Single<Boolean> {
        return mAuthRepository.sendVerifyCode(phone)
            .flatMap {
                // A false from sendVerifyCode turns into an error that carries the fetch-failure
                // string, so isRegister is only asked after a code has been sent.
                if (it) {
                    mAuthRepository.isRegister(phone)
                } else {
                    Single.error(Throwable((getApplication() as BaseApplication).getString(R.string.auth_fetch_verify_code_fail)))
                }
            }
            .io2Main()
    }

    /**
     * 切换登录方式
     */
    fun switchLoginType() {
        when (loginType.value) {
            LoginTypeSMS -> {
                _loginType.value = LoginTypePwd
            }

            LoginTypePwd -> {
                _loginType.value = LoginTypeSMS
            }
        }

    }

    /**
     * 微信登录
     */
    fun loginWechat(): Single<LoginInfoBean> {
        // Only the first WeChat emission is used, and an empty stream becomes an error; the
        // repository call is subscribed on the io scheduler.
        return Wechat.login().firstOrError()
            .flatMap { mAuthRepository.loginWechat(code = it).subscribeOn(Schedulers.io()) }
            .io2Main()
    }

    override fun onCleared() {
        super.onCleared()
    }
}
