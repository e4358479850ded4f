/*
 * Behaves the same as ResistanceDownObserver: it registers the subscription with the activity and
 * calls statisticAutoResistance once the Completable completes.
 */
package com.nornelor.module.device.elliptic.activity

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class ResistanceSetObserver(private val activity: EllipticCourseModeActivity) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
        activity.addSubscription(d)
    }

    override fun onComplete() {
        activity.statisticAutoResistance()
    }

    /**
     * Errors are only printed.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
