/*
 * Hands its subscription to RowerCourseModeActivity and calls statisticAutoResistance once the
 * Completable finishes. Errors are only printed.
 */
package com.nornelor.module.device.rower.activity

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class RowerCourseModeActivityVideoObserver (
    private val activity: RowerCourseModeActivity
) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
        activity.addSubscription(d)
    }

    override fun onComplete() {
        activity.statisticAutoResistance()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
