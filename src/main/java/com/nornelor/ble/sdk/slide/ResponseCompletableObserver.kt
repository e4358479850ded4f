/*
 * CompletableObserver that adds its Disposable to the service's mDisposableList, does nothing on
 * completion and only prints errors.
 */
package com.nornelor.ble.sdk.slide

import com.nornelor.ble.sdk.BleHostService
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class ResponseCompletableObserver internal constructor(private val service: BleHostService) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
        service.mDisposableList.add(d)
    }

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
