/*
 * Adds SMS login, verification-code sending and phone binding to BaseVerifyCodeVModel. Each method
 * hands its arguments to a lazily created AuthRepository and returns the result through io2Main.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

class VerifyCodeViewModel(application: Application) : BaseVerifyCodeVModel(application) {

    private val mAuthRepository by lazy { AuthRepository() }

    fun loginSMS(phone: String, code: String): Single<LoginInfoBean> {
        // SMS login reuses the general login call with an empty second argument and the fixed
        // value "1" as the fourth, so only phone and code come from the caller.
        return mAuthRepository.login(phone, "", code, "1").io2Main()
    }

    fun fetchVerifyCode(phone: String): Single<Boolean> {
        return mAuthRepository.sendVerifyCode(phone).io2Main()
    }

    fun bindPhone(phone: String, code: String): Single<LoginInfoBean> {
        return mAuthRepository.bindPhone(phone, code).io2Main()
    }
}
