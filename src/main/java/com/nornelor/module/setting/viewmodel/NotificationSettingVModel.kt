/*
 * Reads and changes the user's notification setting through the record module, which ARouter
 * supplies.
 */
package com.nornelor.module.setting.viewmodel

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.feature.base.viewmodel.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Single

class NotificationSettingVModel(application: Application) : BaseViewModel(application) {

    /**
     * Looked up by route when the view model is built. The cast fails if that route does not yield
     * an IRecordModule.
     */
    private val mRecordRepo = ARouter.getInstance()
        .build("/record/service").navigation() as IRecordModule

    fun enableNotify(enableNotify: Boolean): Completable {
        return mRecordRepo.setConfig(enableNotify).io2Main()
    }

    fun getNotify(): Single<Boolean> {
        // Only enable_notify equal to 1 maps to true; every other value reads as disabled.
        return mRecordRepo.getUserSetting().map { it.enable_notify == 1 }.io2Main()
    }

}
