/*
 * Pushes the logged-in user's weight and uid to the BLE manager, after logging both under the
 * BleHostService tag.
 */
package com.nornelor.module.device

import android.util.Log

import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.module.auth.LoginInfoBean

import kotlin.math.roundToInt

class FlavorDifHelper {
    companion object {
        fun setWeight(mBleManager: IBleManager, loginInfo: LoginInfoBean) {
            Log.d(
                "BleHostService",
                "weight: ${loginInfo.weight}, uid:${loginInfo.uid}"
            )
            // The weight is rounded to the nearest whole number and passed as an Int, so 70.5
            // becomes 71.
            mBleManager.setUserInfo(
                loginInfo.weight.toDouble()
                    .roundToInt(), loginInfo.uid
            )
        }
    }
}
