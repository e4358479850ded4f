/*
 * Watches a BLE notify characteristic and acts only when the first byte is 0x01. Under 100 total
 * distance, the activity simply goes back. Otherwise, settlement is reported on an io thread and
 * handled on the main thread.
 */
package com.nornelor.module.device.bike.activity

import com.nornelor.ble.sdk.api.BleNotifyCallback

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class MachineStatusCallback(
    private val activity: BikeCourseModeActivity,
    key: String
) :
    BleNotifyCallback(key) {
    override fun onCharacteristicChanged(data: ByteArray) {
        if (data.isNotEmpty() && data.get(0) == 0x01.toByte()) {
            // A missing summary counts as 0 distance, so it takes the go-back path.
            if ((activity.mViewModel.mRealData.value?.totalDistance ?: 0) < 100)
                activity.goBack()
            else {
                activity.reportSettlementData().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MachineStatusSettlementObserver(activity))
            }


        }
    }
}
