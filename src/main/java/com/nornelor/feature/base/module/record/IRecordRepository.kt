/*
 * Declares a routable record service whose reads, config update, deletion and time-ranged index
 * fetch each return a deferred Rx result.
 */
package com.nornelor.feature.base.module.record

import com.alibaba.android.arouter.facade.template.IProvider

import io.reactivex.Completable
import io.reactivex.Single

interface IRecordRepository : IProvider {

    fun getUserSetting(): Single<UserSetting>

    fun getHardwareSetting(): Single<HardwareSetting>

    /**
     * Each setting defaults to null, so a caller can name only the ones it wants.
     */
    fun setConfig(
        enableNotify: Boolean? = null,
        enableSpeech: Boolean? = null,
        weeklyDays: Int? = null,
        dailyMinutes: Int? = null
    ): Completable

    fun deleteHistoryRecord(seqNum: String): Single<Boolean>

    fun fetchPCIndex(timeStart: String, timeEnd: String): Single<Pair<List<TargetStatus>, PCRecordStatInfo>>
}
