/*
 * Offers one call, sendVerifyCode, which asks AuthRepository to send a code to the given phone and
 * returns that Single through io2Main. It keeps no countdown state.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

class BindPhoneVModel(application: Application) : BaseViewModel(application) {

    private val mAuthRepository by lazy { AuthRepository() }

    /**
     * 发送验证码
     */
    fun sendVerifyCode(phone: String): Single<Boolean> {
        return mAuthRepository.sendVerifyCode(phone).io2Main()
    }
}
