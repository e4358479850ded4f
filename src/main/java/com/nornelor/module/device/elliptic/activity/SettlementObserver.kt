/*
 * Handles the EllipticMotionRecord emitted by a Single for EllipticCourseModeActivity. On success,
 * it clears the live summary, marks the user as having trained and opens the motion detail for the
 * record. On error, it calls goBack.
 */
package com.nornelor.module.device.elliptic.activity

import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.module.device.EllipticMotionRecord
import com.nornelor.module.device.elliptic.viewmodel.EllipticSummaryData

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class SettlementObserver(private val activity: EllipticCourseModeActivity) : SingleObserver<EllipticMotionRecord> {
    override fun onSubscribe(d: Disposable) {
        activity.addSubscription(d)
    }

    override fun onSuccess(record: EllipticMotionRecord) {
        // postValue, unlike setValue, may be called off the main thread.
        activity.mViewModel.realData.postValue(EllipticSummaryData())
        // The flag is skipped when getUserPrefs returns null.
        AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
        // The record's seq_num and the value 2 are passed to goMotionDetail.
        activity.goMotionDetail(record.seq_num, 2);
    }

    override fun onError(e: Throwable) {
        activity.goBack()
    }
}
