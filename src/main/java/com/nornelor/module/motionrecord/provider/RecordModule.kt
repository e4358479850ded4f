/*
 * Implements IRecordModule by handing each record call to one lazily built MotionRecordRepository
 * and returning its Rx Single or Completable unchanged. The evaluation dialog does not use the
 * repository; it goes through EvaluateManager instead.
 */
package com.nornelor.module.motionrecord.provider

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.nornelor.feature.base.module.record.HardwareSetting
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.feature.base.module.record.PCIndexResp
import com.nornelor.feature.base.module.record.UserSetting
import com.nornelor.module.motionrecord.evaluate.EvaluateManager
import com.nornelor.module.motionrecord.repository.MotionRecordRepository

import io.reactivex.Completable
import io.reactivex.Single

class RecordModule : IRecordModule {

    /**
     * Built on first use, so constructing the module or calling init creates no repository or
     * network service.
     */
    private val mRecordRepository by lazy {
        MotionRecordRepository()
    }

    /**
     * Nothing is set up here, so the other methods do not depend on init having been called.
     */
    override fun init(context: Context) {
    }

    override fun fetchPCIndex(timeStart: String?, timeEnd: String?): Single<PCIndexResp> {
        // Null bounds are sent as empty strings because the repository takes only non-null values.
        return mRecordRepository.fetchPCIndex(timeStart ?: "", timeEnd ?: "")

    }

    override fun deleteHistoryRecord(seqNum: String): Single<Boolean> {
        return mRecordRepository.deleteHistoryRecord(seqNum)
    }

    override fun setConfig(enableNotify: Boolean?, enableSpeech: Boolean?, weeklyDays: Int?, dailyMinutes: Int?): Completable {
        return mRecordRepository.setConfig(enableNotify, enableSpeech, weeklyDays, dailyMinutes)
    }

    override fun getHardwareSetting(): Single<HardwareSetting> {
        return mRecordRepository.getHardwareSetting()
    }

    override fun getUserSetting(): Single<UserSetting> {
        return mRecordRepository.getUserSetting()
    }

    override fun getTimestamp(): Single<Int> {
        return mRecordRepository.getTimestamp()
    }

    override fun showEvaluateDialog(fragmentActivity: FragmentActivity, courseId: String, evalType: String) {
        // A new EvaluateManager is built for each call and is not kept afterwards.
        EvaluateManager(fragmentActivity).showEvaluateDialog(courseId, evalType)
    }
}
