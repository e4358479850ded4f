/*
 * Forwards every non-null scan result, whether single or batched, to the Rx emitter it was built
 * with, so subscribers see one stream of ScanResult items. Scan failures are only logged with
 * their error code.
 */
package com.nornelor.ble.sdk

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.util.Log
import io.reactivex.ObservableEmitter

@SuppressLint("MissingPermission")
class BleScanCallback(private val emitter: ObservableEmitter<ScanResult>) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        Log.d("BleHostService", String.format("onScanResult"))
        result?.let { emitter.onNext(it) }
    }

    /**
     * A null batch logs a size of zero and emits nothing.
     */
    override fun onBatchScanResults(results: MutableList<ScanResult>?) {
        Log.d("BleHostService", String.format("onBatchScanResults %d", results?.size ?: 0))
        results?.forEach { emitter.onNext(it) }
    }

    override fun onScanFailed(errorCode: Int) {
        Log.d("BleHostService", String.format("onScanFailed errorCode=%d", errorCode))
    }


}
