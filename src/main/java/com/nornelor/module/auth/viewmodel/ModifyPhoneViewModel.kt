package com.nornelor.module.auth.viewmodel

import android.app.Application
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

class ModifyPhoneViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Built on first use, so the repository is created only once one of the calls below runs.
     */
    private val mAuthRepository: AuthRepository by lazy { AuthRepository() }

    /**
     * 获取验证码
     * @param phone String
     */
    fun fetchCode(phone: String): Single<Boolean> {
        return mAuthRepository.sendVerifyCode(phone)
            .io2Main()
    }

    /**
     * 重置手机号
     * @param oldPhone String 旧手机号
     * @param oldCode String 旧手机号 验证码
     * @param newPhone String 新手机号
     * @param newCode String 新手机号的验证码
     * @return Single<Boolean>
     */
    fun modifyPhone(
            oldPhone: String,
            oldCode: String,
            newPhone: String,
            newCode: String
    ): Single<Boolean> {
        // Named arguments keep the four same-typed strings from being swapped without a compile
        // error.
        return mAuthRepository.resetPhone(
                oldPhone = oldPhone,
                oldCode = oldCode,
                newPhone = newPhone,
                newCode = newCode
        ).io2Main()
    }

    /**
     * 校验验证码
     * @param phone  String手机号
     * @param code   String验证码
     * @return Single<Boolean>
     */
    fun checkSMS(phone: String, code: String): Single<Boolean> {
        // Returns the repository's result as is and keeps no state here.
        return mAuthRepository.checkSMS(phone, code).io2Main()
    }
}
