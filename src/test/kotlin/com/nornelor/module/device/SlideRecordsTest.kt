package com.nornelor.module.device

import androidx.recyclerview.widget.RecyclerView
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.Callback
import com.nornelor.ble.sdk.api.RealData
import com.nornelor.ble.sdk.api.SettlementData
import com.nornelor.module.device.DeviceKit.row
import com.nornelor.module.device.DeviceKit.until
import com.nornelor.module.device.DeviceKit.view
import com.nornelor.stub.machine.Machine
import com.nornelor.stub.machine.MachinePorts
import com.nornelor.widget.LoadingButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The slide's offline and interrupted records, uploaded by the scan screen as the slide connects and drops. */
@RunWith(RobolectricTestRunner::class)
class SlideRecordsTest {
    private fun history() = DeviceKit.post("record/history/list/", "confirm_type" to "0")["record_history_list"].asJsonArray

    @Test
    fun storedAndInterruptedRecordsReachTheHistoryReport() {
        DeviceKit.signIn()
        val machine = Machine.inRange(Machine.Kind.SLIDE, "FED-HXB2", "C0:00:00:00:03:01")
        val now = (System.currentTimeMillis() / 1000).toInt()
        MachinePorts.of(machine).stored += listOf(intArrayOf(300, 120, 30, now - 7200), intArrayOf(60, 12, 3, now - 3600))
        val scan = DeviceKit.connect(BleDevice.SLIDE, "FED-HXB2")
        // Records under 20 moves are dropped.
        until { history().size() == 1 }
        assertEquals(300, history()[0].asJsonObject["duration"].asInt)
        // A session the link drops in: its last live data is reported when the slide disconnects.
        val manager = DeviceKit.managers[BleDevice.SLIDE]!!
        manager.startMoving(1, 1, 1, 0, 100, object : Callback<RealData, SettlementData> {}).subscribe()
        until { machine.seconds >= 8 }
        scan.view<RecyclerView>(R.id.recycler_view).row(0).findViewById<LoadingButton>(R.id.btn_connect).performClick()
        until { history().size() == 2 }
    }
}
