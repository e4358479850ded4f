/*
 * Handles the result of a settlement request that yields a BikeMotionRecord. A wait dialog opens
 * on subscribe, and the disposable is registered with the activity. Success resets the live
 * summary, sets the trained flag and opens the motion detail for the record's seq_num. Failure
 * shows the error and leaves the screen.
 */
package com.nornelor.module.device.bike.activity

import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.module.device.BikeMotionRecord
import com.nornelor.module.device.R
import com.nornelor.module.device.bike.viewmodel.BikeSummaryData
import com.kongzue.dialogx.dialogs.WaitDialog

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class AutoCompleteObserver(private val activity: BikeCourseModeActivity) :
    SingleObserver<BikeMotionRecord> {
    override fun onSubscribe(d: Disposable) {
        WaitDialog.show(activity.getString(R.string.d_settlement))
        activity.addSubscription(d)
    }

    override fun onSuccess(t: BikeMotionRecord) {
        // A new BikeSummaryData replaces the accumulated one, so no later data is merged into the
        // finished session's figures.
        activity.mViewModel.mRealData.postValue(BikeSummaryData())
        AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
        WaitDialog.dismiss()
        activity.goMotionDetail(t.seq_num, 2)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        WaitDialog.dismiss()
        // A null message gives an empty toast.
        FedToast.toastMessage(e.message ?: "")
        activity.goBack()
    }
}
