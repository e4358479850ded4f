/*
 * Handles the settlement Single started from MachineStatusCallback. The dialog and subscription
 * are handled as in AutoCompleteObserver. Success closes the dialog, opens the motion detail with
 * only the seq_num, then sets the trained flag. The live summary is not reset here. Errors return
 * to the previous screen before the message is toasted.
 */
package com.nornelor.module.device.bike.activity

import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.module.device.BikeMotionRecord
import com.nornelor.module.device.R
import com.kongzue.dialogx.dialogs.WaitDialog

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class MachineStatusSettlementObserver(private val activity: BikeCourseModeActivity) :
    SingleObserver<BikeMotionRecord> {
    override fun onSubscribe(d: Disposable) {
        WaitDialog.show(activity.getString(R.string.d_settlement))
        activity.addSubscription(d)
    }

    override fun onSuccess(value: BikeMotionRecord) {
        WaitDialog.dismiss()
        activity.goMotionDetail(value.seq_num)
        AppContext.get().getUserPrefs()?.put("SATISFY_HAS_TRAINED", true)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        WaitDialog.dismiss()
        activity.goBack()
        // A null message gives an empty toast.
        FedToast.toastMessage(e.message ?: "")
    }
}
