/*
 * Observes a Completable for EllipticCourseModeActivity. Its subscription is handed to the
 * activity, completion calls statisticAutoResistance, and an error is only printed.
 */
package com.nornelor.module.device.elliptic.activity

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class ResistanceUpObserver(private val activity: EllipticCourseModeActivity) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
        activity.addSubscription(d)
    }

    /**
     * statisticAutoResistance runs only on normal completion; errors are just printed.
     */
    override fun onComplete() {
        activity.statisticAutoResistance()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
