/*
 * Base view model for screens that use verification codes. startTimer runs a 60-second countdown
 * that posts the remaining whole seconds to countDown once a second and ends at 0. onCleared
 * cancels the timer.
 */
package com.nornelor.module.auth.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.nornelor.feature.base.viewmodel.BaseViewModel

open class BaseVerifyCodeVModel(application: Application) : BaseViewModel(application) {

    val countDown = MutableLiveData<Int>(0)

    private var mTimer: CountDownTimer = VerifyCodeCountDownTimer(60000, 1000)


    inner class VerifyCodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so 59,400 ms left is shown as 59.
            countDown.postValue((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            countDown.postValue(0)
            mTimer.cancel()
        }
    }

    fun startTimer() {
        countDown.postValue(60)
        mTimer.start()
    }

    override fun onCleared() {
        super.onCleared()
        mTimer.cancel()
    }
}
