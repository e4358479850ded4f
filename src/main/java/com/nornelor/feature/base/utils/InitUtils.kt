/*
 * Starts Bugly crash reporting and tags reports with the device's unique ID and model from
 * DeviceUtils. The false argument turns Bugly's debug mode off.
 */
package com.nornelor.feature.base.utils

import android.content.Context

import com.blankj.utilcode.util.DeviceUtils
import com.tencent.bugly.crashreport.CrashReport

class InitUtils {
    companion object {
        fun initCrashReport(context: Context) {
            val strategy = CrashReport.UserStrategy(context)
            strategy.setDeviceID(DeviceUtils.getUniqueDeviceId())
            strategy.setDeviceModel(DeviceUtils.getModel())
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy)
        }
    }
}
