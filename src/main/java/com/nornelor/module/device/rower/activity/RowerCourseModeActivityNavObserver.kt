/*
 * Handles a Completable run by RowerCourseModeActivity. The subscription is handed to the activity
 * so the activity holds it. On completion, ARouter opens the scan-result route, which carries the
 * rower course-mode route for the current courseId and the Rower device name.
 */
package com.nornelor.module.device.rower.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.RouteTable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class RowerCourseModeActivityNavObserver (
    private val activity: RowerCourseModeActivity
) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
        activity.addSubscription(d)
    }

    override fun onComplete() {
        ARouter.getInstance()
            .build(RouteTable().buildScanResult(RouteTable().buildRowerCourseMode(activity.courseId).toString(),BleDevice.Rower.name) )
            .navigation()
    }

    override fun onError(e: Throwable) {
        // An error is only printed, and no navigation happens.
        e.printStackTrace()
    }
}
