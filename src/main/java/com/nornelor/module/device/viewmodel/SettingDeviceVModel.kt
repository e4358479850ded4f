/*
 * Exposes the device speech setting as reactive calls on the record module service, which ARouter
 * looks up once when the view model is built.
 */
package com.nornelor.module.device.viewmodel

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.feature.base.viewmodel.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Single

class SettingDeviceVModel(application: Application): BaseViewModel(application){

    private val mRecordRepo: IRecordModule = ARouter.getInstance().build("/record/service").navigation() as IRecordModule

    fun enableSpeech(enable: Boolean): Completable {
        // Writes only the speech flag through setConfig.
        return mRecordRepo.setConfig(enableSpeech = enable).io2Main()
    }

    fun getSpeechEnable(): Single<Boolean> {
        // Only an enable_speech value of exactly 1 counts as enabled; any other value reads as
        // false.
        return mRecordRepo.getHardwareSetting().map { it.enable_speech == 1 }.io2Main()
    }
}
