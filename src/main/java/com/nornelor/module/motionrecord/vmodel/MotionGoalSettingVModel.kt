/*
 * Sends the weekly-days and daily-minutes goal to MotionRecordRepository.setConfig and returns its
 * Completable with io2Main applied; nothing is checked or stored here.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.motionrecord.repository.MotionRecordRepository
import io.reactivex.Completable

class MotionGoalSettingVModel(application: Application) : BaseViewModel(application) {

    private val mRepository: MotionRecordRepository by lazy {
        MotionRecordRepository()
    }

    fun setConfig(weeklyDays: Int, dailyMinutes: Int): Completable {
        return mRepository.setConfig(weeklyDays = weeklyDays, dailyMinutes = dailyMinutes)
.io2Main()
    }
}
