/*
 * Handles a Completable for EllipticCourseModeActivity. The activity receives the subscription
 * through addSubscription. On completion, it navigates to the scan-result route, passing the
 * string form of the course-mode route for the activity's current courseId and the Elliptic device
 * name.
 */
package com.nornelor.module.device.elliptic.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.RouteTable

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class OpenBleObserver(private val activity: EllipticCourseModeActivity) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
        activity.addSubscription(d)
    }

    override fun onComplete() {
        ARouter.getInstance()
            .build(
                RouteTable().buildScanResult(
                    RouteTable().buildEllipticCourseMode(activity.courseId).toString(),
                    BleDevice.Elliptic.name
                )
            )
            .navigation()
    }

    /**
     * A failure is only printed, and no navigation happens.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
