/*
 * Boolean observer that publishes its subscription through a shared Ref, so the code holding the
 * same Ref can reach it. It ignores emitted values and disposes the subscription on error or
 * completion.
 */
package com.nornelor.ble.sdk.slide

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

class WriteResultObserver internal constructor(private val disposable: Ref.ObjectRef<Disposable>) : Observer<Boolean> {

    override fun onSubscribe(d: Disposable) {
        disposable.element = d
    }

    override fun onNext(response: Boolean) {}

    override fun onError(e: Throwable) {
        e.printStackTrace()
        disposable.element?.dispose()
    }

    override fun onComplete() {
        disposable.element?.dispose()
    }
}
