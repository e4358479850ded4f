/*
 * Sends verification codes, registers accounts and sets passwords by passing each call to
 * AuthRepository and then through io2Main. Only a successful code send has a side effect: it seeds
 * the inherited countDown with 60 and calls startTimer, both from BaseVerifyCodeVModel.
 * Registration yields the LoginInfoBean the repository returns; setting a password yields only a
 * Boolean.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

class PasswordSettingViewModel(application: Application) : BaseVerifyCodeVModel(application) {
    /**
     * Created on first use, so each view model instance gets its own repository.
     */
    private val mAuthRepository: AuthRepository by lazy { AuthRepository() }

    /**
     * 发送验证码
     * @param phone String
     * @return Single<Boolean>
     */
    fun fetchVerifyCode(phone: String): Single<Boolean> {
        return mAuthRepository.sendVerifyCode(phone)
            .io2Main()
            .doOnSuccess {
                // Runs only inside doOnSuccess, so a failed send never seeds countDown or starts
                // the timer; countDown is set before startTimer is called.
                countDown.postValue(60)
                startTimer()
            }
    }

    /**
     * 注册请求
     * @param phone         String 手机号
     * @param verifyCode    String 验证码
     * @param password      String 密码
     * @param confirmPwd    String 确认密码
     * @return Single<LoginInfoBean>
     */
    fun register(phone: String,
                 verifyCode: String,
                 password: String,
                 confirmPwd: String
    ): Single<LoginInfoBean> {
        return mAuthRepository.register(
                phone = phone,
                verifyCode = verifyCode,
                pwd = password,
                confirmPwd = confirmPwd)
                .io2Main()
    }

    /**
     * Takes the same four arguments as register, but the result is only the repository's Boolean,
     * not a user bean.
     */
    fun setPassword(phone: String,
                    verifyCode: String,
                    password: String,
                    confirmPwd: String
    ): Single<Boolean> {
        return mAuthRepository.setPassword(
                phone = phone,
                verifyCode = verifyCode,
                pwd = password,
                confirmPwd = confirmPwd
        ).io2Main()
    }
}
