/*
 * Loads pages of history records into LiveData and confirms or deletes records through the
 * repository, with each Single passed through io2Main.
 */
package com.nornelor.module.motionrecord.vmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.motionrecord.model.RecordHistory
import com.nornelor.module.motionrecord.repository.MotionRecordRepository

import io.reactivex.Single

class DataClaimListVModel(application: Application) : BaseViewModel(application) {
    private val mRepository: MotionRecordRepository by lazy { MotionRecordRepository() }


    /**
     * Passed as the filter to every fetchHistoryData call, so set it before loading.
     */
    var confirmType: String = "0"
    val historyRecords = MutableLiveData<MutableList<RecordHistory>>(ArrayList())



    /**
     * 加载历史数据记录
     */
    fun loadHistoryRecords(page: Int): Single<Boolean> {
        return mRepository.fetchHistoryData(confirmType, page).flatMap {
            // A copy of the list inside the LiveData is changed and posted; if there is no list,
            // null is posted.
            val records = historyRecords.value?.toMutableList()
            // Page 1 restarts the list and drops earlier pages; any other page appends to it.
            if (page == 1) {
                records?.clear()
            }

            records?.addAll(it.record_history_list ?: arrayListOf())
            historyRecords.postValue(records)

            // Emits true when has_more is nonzero, meaning another page can be requested.
            Single.just(it.has_more != 0)
        }.io2Main()
    }

    fun confirmHistoryRecord(vararg seqNum: String): Single<Boolean> {
        return mRepository.confirmHistoryRecord(*seqNum).flatMap {
            // The repository's result is discarded, so success always maps to true.
            Single.just(true)
        }.io2Main()
    }

    fun deleteHistoryRecord(seqNum: String): Single<Boolean> {
        return mRepository.deleteHistoryRecord(seqNum).io2Main()
    }


}
