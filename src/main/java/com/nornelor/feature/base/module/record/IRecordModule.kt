/*
 * Service contract, registered as an ARouter IProvider, for record work: deleting history,
 * fetching a PC index, reading settings and a timestamp, updating config, and showing an
 * evaluation dialog. Data calls return RxJava Single or Completable values.
 */
package com.nornelor.feature.base.module.record

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.template.IProvider

import io.reactivex.Completable
import io.reactivex.Single

interface IRecordModule : IProvider {

    fun deleteHistoryRecord(seqNum:String) : Single<Boolean>
    fun fetchPCIndex(timeStart : String?, timeEnd : String?) : Single<PCIndexResp>
    fun showEvaluateDialog(
            fragmentActivity: FragmentActivity,
            courseId: String,
            evalType: String
    )
    fun getHardwareSetting():Single<HardwareSetting>
    /**
     * Each parameter defaults to null, so callers can name only the settings they pass.
     */
    fun setConfig(
        enableNotify: Boolean? =null,
        enableSpeech: Boolean? =null,
        weeklyDays: Int?=null,
        dailyMinutes: Int? =null
    ):Completable
    fun getUserSetting():Single<UserSetting>
    fun getTimestamp():Single<Int>
}
