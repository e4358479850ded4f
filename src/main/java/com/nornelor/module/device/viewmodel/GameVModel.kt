/*
 * Holds a start flag and the latest real-time reading, and uploads motion records through the
 * repository. Both report methods discard the repository's result. The returned Completable, after
 * io2Main is applied, only signals completion or passes on an upstream error.
 */
package com.nornelor.module.device.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.nornelor.ble.sdk.api.RealData
import com.nornelor.feature.base.io2Main
import com.nornelor.feature.base.module.device.SlideMotionRecord
import com.nornelor.feature.base.viewmodel.BaseViewModel
import com.nornelor.module.device.repository.MotionRepository
import io.reactivex.Completable

class GameVModel(application: Application) : BaseViewModel(application) {

    companion object {
        /**
         * A single shared instance, used as realData's starting value.
         */
        val DEFAULT_REAL_DATA =
            RealData(0, 0, 0, 0)
    }

    private val mMotionRepository by lazy {
        MotionRepository()
    }

    val isStart = MutableLiveData(false)
    val realData: MutableLiveData<RealData> = MutableLiveData(DEFAULT_REAL_DATA)

    fun reportMotionRecord(records: List<SlideMotionRecord>): Completable {
        return mMotionRepository
            .reportMotionRecord(records, "1")
            .flatMapCompletable {
                Completable.complete()
            }.io2Main()
    }

    fun reportHistoryMotionRecord(records: List<SlideMotionRecord>): Completable {
        return mMotionRepository
            .reportHistoryMotionRecord(records)
            .flatMapCompletable {
                Completable.complete()
            }.io2Main()
    }

}
