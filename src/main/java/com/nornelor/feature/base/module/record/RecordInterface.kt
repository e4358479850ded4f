/*
 * Provider contract for the record module: settings reads, config updates, index statistics over a
 * time range and history deletion, each returned as an RxJava stream.
 */
package com.nornelor.feature.base.module.record

import com.alibaba.android.arouter.facade.template.IProvider
import io.reactivex.Completable
import io.reactivex.Single

/**
 * 记录模块对外接口
 */
interface RecordInterface : IProvider {
    fun getHardwareSetting(): Single<HardwareSetting>

    fun getUserSetting(): Single<UserSetting>

    /**
     * Each argument defaults to null, so callers may name only some of them.
     */
    fun setConfig(
        enableNotify: Boolean? = null,
        enableSpeech: Boolean? = null,
        weeklyDays: Int? = null,
        dailyMinutes: Int? = null
    ): Completable

    fun fetchPCIndex(
        timeStart: String,
        timeEnd: String
    ): Single<Pair<List<TargetStatus>, PCRecordStatInfo>>

    fun deleteHistoryRecord(seqNum: String): Single<Boolean>
}
