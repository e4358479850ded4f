/*
 * Handles a password change. fetchCode requests a verification code for a phone without a
 * countdown, since this class extends BaseViewModel directly. resetPwd passes the old password and
 * the new password twice to the repository's resetPwd.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

class ModifyPasswordVModel(application: Application) : BaseViewModel(application) {

    private val mAuthRepository by lazy { AuthRepository() }

    fun fetchCode(phone: String): Single<Boolean> {
        return mAuthRepository.sendVerifyCode(phone).io2Main()
    }

    fun resetPwd(
        oldPassword: String,
        password: String,
        confirmPassword: String
    ): Single<Boolean> {
        return mAuthRepository.resetPwd(
            oldPassword,
            password = password,
            confirmPassword = confirmPassword
        ).io2Main()
    }
}
