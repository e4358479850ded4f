/*
 * Gets the device module through ARouter by its service route and calls it directly, without
 * opening any screen. The firmware check offers the backend's 2.0.0 to 1.9.9 but not to 2.0.0. A
 * slide record reported through the module must then appear in the backend's list for play type 1.
 */
package com.nornelor.module.device

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.device.IDeviceModule
import com.nornelor.feature.base.module.device.SlideMotionRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DeviceModule as the `/device/service` module service the home screens use. */
@RunWith(RobolectricTestRunner::class)
class DeviceModuleTest {
    @Test
    fun checksFirmwareAndReportsRecords() {
        DeviceKit.signIn()
        // For a service route, navigation() returns the provider, which is cast to IDeviceModule.
        val module = ARouter.getInstance().build(RouteTable.DeviceService).navigation() as IDeviceModule
        assertEquals("2.0.0", module.checkFirmwareVersion("1.9.9", "3", "FED-TYJ09", 3).blockingGet().versionInfo!!.version)
        // An equal version yields no versionInfo, so only an older version gets an offer.
        assertNull(module.checkFirmwareVersion("2.0.0", "3", "FED-TYJ09", 3).blockingGet().versionInfo)
        // The timestamp is the current epoch in seconds; the duration 600 is the value the backend
        // list must return.
        val record = SlideMotionRecord(40, 600, 1, "C0:00:00:00:06:01", 1, 1, "seq-module-1", 150, (System.currentTimeMillis() / 1000).toInt(),
            150, 0, 1, "", "1.0.0")
        assertEquals(1, module.reportMotionRecord(record).blockingGet().status)
        // The list call sends the token signIn stored, and single() also requires exactly one
        // record for this user.
        val listed = DeviceKit.post("record/list/", "play_type" to "1")["record_result_list"].asJsonArray
        assertEquals(600, listed.single().asJsonObject["duration"].asInt)
    }
}
