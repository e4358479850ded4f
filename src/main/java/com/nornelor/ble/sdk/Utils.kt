/*
 * Requests Bluetooth and location permissions through RxPermissions. It turns the outcome into a
 * Completable that completes when the request succeeds and errors otherwise.
 */
package com.nornelor.ble.sdk

import android.Manifest
import android.os.Build
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Completable

@Suppress("INACCESSIBLE_TYPE", "INACCESSIBLE_TYPE")
class Utils {
    companion object {

         fun requestPermissions(rxPermission: RxPermissions,advertise:Boolean=false): Completable {
            return rxPermission
                .request(

                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    *if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // From API level S on, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are added.
                        // BLUETOOTH_ADVERTISE is added only when advertise is true. filterNotNull
                        // drops the null entry, so the spread never passes a null name. With
                        // advertise false on S or later, six permissions are requested.
                        arrayOf(Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_SCAN,if(advertise)Manifest.permission.BLUETOOTH_ADVERTISE else null).filterNotNull().toTypedArray()
                    } else {
                        emptyArray()
                    }
                )
                .flatMapCompletable {
                    // it is the combined result from RxPermissions, which is true only when every
                    // requested permission was granted.
                    if (it) {
                        Completable.complete()
                    } else {
                        Completable.error(Throwable("request $it permission failure"))
                    }
                }
        }
    }
}
