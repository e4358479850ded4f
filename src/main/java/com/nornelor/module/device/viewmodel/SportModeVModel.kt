/*
 * Exposes sport-mode state to the UI as two LiveData fields, a running flag and the latest
 * RealData, and forwards motion records to a lazily created MotionRepository. Both report methods
 * turn the repository result into a plain Completable that only signals success or failure.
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

class SportModeVModel(application: Application) : BaseViewModel(application) {

    /**
     * Starts as false; nothing in this class changes it, so callers own both reading and writing
     * it.
     */
    val isStart = MutableLiveData<Boolean>(false)

    /**
     * Starts from the shared all-zero DEFAULT_REAL_DATA, so observers get a value before any real
     * reading arrives.
     */
    val realData = MutableLiveData<RealData>(DEFAULT_REAL_DATA)

    private val mMotionRepository by lazy { MotionRepository() }

    fun reportMotionRecord(records: List<SlideMotionRecord>): Completable {
        // Passes a fixed "1" as the second argument, drops whatever the repository emits, and
        // keeps only the completion or error, then applies io2Main.
        val reportMotionRecord = mMotionRepository.reportMotionRecord(records, "1")
            .flatMapCompletable { Completable.complete() }
            .io2Main()
        return reportMotionRecord
    }

    fun reportHistoryMotionRecord(records: List<SlideMotionRecord>): Completable {
        // Same shape as reportMotionRecord but uses the repository's history call, which takes no
        // extra argument.
        val reportHistoryMotionRecord = mMotionRepository.reportHistoryMotionRecord(records)
            .flatMapCompletable { Completable.complete() }
            .io2Main()
        return reportHistoryMotionRecord
    }

    companion object {
        val DEFAULT_REAL_DATA = RealData(0, 0, 0, 0)
    }
}
