/*
 * Receives the RowerMotionRecord for a finished rower course session. A wait dialog shows from
 * subscription until success or error. On success it resets the live data, stores a flag that the
 * user has trained, and opens the motion detail for the record's seq_num. On failure it shows the
 * message as a toast and leaves through goBack.
 */
package com.nornelor.module.device.rower.activity

import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.module.device.RowerMotionRecord
import com.nornelor.module.device.R
import com.nornelor.module.device.rower.viewmodel.RowerSummaryData
import com.kongzue.dialogx.dialogs.WaitDialog
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class RowerCourseModeActivityRecordObserver(
    private val activity: RowerCourseModeActivity
) : SingleObserver<RowerMotionRecord> {

    override fun onSubscribe(d: Disposable) {
        WaitDialog.show(R.string.d_settlement)
        activity.addSubscription(d)
    }

    override fun onSuccess(record: RowerMotionRecord) {
        // Posts a fresh RowerSummaryData so observers of realData see reset values. postValue can
        // be called from any thread.
        activity.mViewModel.realData.postValue(RowerSummaryData())
        AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED",true)
        // The dialog is dismissed before navigating, and on the error path before the toast.
        WaitDialog.dismiss()
        activity.goMotionDetail(record.seq_num, 2)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        WaitDialog.dismiss()
        FedToast.toastMessage(e.message ?: "")
        activity.goBack()
    }
}
