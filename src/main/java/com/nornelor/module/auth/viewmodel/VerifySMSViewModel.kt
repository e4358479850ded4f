/*
 * Pairs the SMS repository calls (login, sending a code, checking a code) with a 60-second
 * countdown published as LiveData. startTimer posts 60 and starts the timer. Each tick posts the
 * whole seconds left, onFinish posts 0, and onCleared cancels the timer.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.auth.repository.AuthRepository
import io.reactivex.Single

class VerifySMSViewModel(application: Application) : BaseViewModel(application) {

    private val mAuthRepository by lazy { AuthRepository() }

    /**
     * Starts at 0, the same value posted when the countdown finishes, so 0 means no countdown is
     * running.
     */
    private val _countDown = MutableLiveData<Int>(0)
    val countDown: LiveData<Int> get() = _countDown

    // 60-second countdown, ticking once per second
    private var timer: CountDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates: 59400 ms left posts 59, and 400 ms left posts 0.
            _countDown.postValue((millisUntilFinished / 1000).toInt())
        }

        // Posts zero here, so countDown ends at 0 when the countdown finishes.
        override fun onFinish() {
            _countDown.postValue(0)
            cancel()
        }

    }

    fun startTimer() {
        // Posted before start so observers see the full count at once rather than waiting for the
        // first tick.
        _countDown.postValue(60)
        timer.start()
    }

    fun loginSMS(phone: String, code: String): Single<LoginInfoBean> {
        return mAuthRepository.login(phone, "", code, "1").io2Main()
    }

    fun fetchVerifyCode(phone: String): Single<Boolean> {
        return mAuthRepository.sendVerifyCode(phone).io2Main()
    }

    fun checkSMS(phone: String, code: String): Single<Boolean> {
        return mAuthRepository.checkSMS(phone, code).io2Main()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer so no further ticks post to the LiveData after the view model is
        // cleared.
        timer.cancel()
    }


}
