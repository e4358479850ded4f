/*
 * Sends the logged-in user's weight, rounded to a whole number, together with the uid to a BLE
 * manager. If reading or converting the weight throws, the error is printed and 0 is sent, so
 * setUserInfo is always called.
 */
package com.nornelor.module.device

import android.util.Log
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.module.auth.LoginInfoBean
import kotlin.math.roundToInt

class Helper {
    companion object {
        fun setWeight(mBleManager: IBleManager, loginInfo: LoginInfoBean) {
            var weight = 0
            try {
                Log.d(
                    "SlideBleHostService",
                    "weight: ${loginInfo.weight}, uid:${loginInfo.uid}"
                )
                // roundToInt rounds halves upward, so 72.5 becomes 73 and 72.4 becomes 72. A NaN
                // weight throws here and leaves weight at 0.
                weight = loginInfo.weight.toDouble().roundToInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mBleManager.setUserInfo(
                weight, loginInfo.uid
            )
        }
    }
}
