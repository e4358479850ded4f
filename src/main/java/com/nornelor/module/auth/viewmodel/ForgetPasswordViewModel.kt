/*
 * Handles password recovery by phone. fetchCode requests a code and starts the inherited
 * countdown, and forgetPassword sends the phone, the code and both password entries to modifyPwd.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import com.nornelor.feature.base.io2Main
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

class ForgetPasswordViewModel(application: Application) : BaseVerifyCodeVModel(application) {

    private val mAuthRepository by lazy { AuthRepository() }

    fun fetchCode(phone: String): Single<Boolean> {
        // doOnSuccess also fires when the Single emits false, so the timer starts whenever the
        // request finishes without an error.
        return mAuthRepository.sendVerifyCode(phone).io2Main().doOnSuccess {
            countDown.postValue(60)
            startTimer()
        }
    }

    fun forgetPassword(
        phone: String,
        code: String,
        password: String,
        confirmPassword: String
    ): Single<Boolean> {
        return mAuthRepository.modifyPwd(
            phone = phone,
            code = code,
            password = password,
            confirmPassword = confirmPassword
        ).io2Main()
    }
}
