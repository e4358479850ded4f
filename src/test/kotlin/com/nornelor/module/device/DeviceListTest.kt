/*
 * Drives the device list screen in both of its modes. With action 256 it lists four machine kinds
 * with their live connection state and routes each row by that state. With 512, a row leads to a
 * scan screen whose target is the home tab. Rows are read through DeviceKit.row, which measures
 * and lays out the RecyclerView at a fixed size so that view holders exist before they are
 * queried.
 */
package com.nornelor.module.device

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.device.DeviceKit.connectTo
import com.nornelor.module.device.DeviceKit.row
import com.nornelor.module.device.DeviceKit.until
import com.nornelor.module.device.DeviceKit.view
import com.nornelor.module.device.activity.DeviceDetailActivity
import com.nornelor.module.device.activity.ScanResultActivity
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DeviceList `/device/list`: managing the machines (action 256) or choosing one to connect (512). */
@RunWith(RobolectricTestRunner::class)
class DeviceListTest {
    /**
     * Signs in before each test and rebinds the BLE managers the rows report on.
     */
    @Before
    fun start() = DeviceKit.signIn()

    /**
     * Reads the text of one TextView inside the laid-out row at position.
     */
    private fun RecyclerView.text(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()

    @Test
    fun managesTheFourKindsByTheirLiveState() {
        Machine.inRange(Machine.Kind.BIKE, "FED-DC03", "C0:00:00:00:05:01")
        val screen = DeviceKit.open(RouteTable().buildDeviceListUri(256))
        val list = screen.view<RecyclerView>(R.id.device_list)
        // Row order is fixed, so row 0 is the bike placed in range above and row 2 is the rower.
        assertEquals(listOf("Bike", "Elliptic", "Rower", "Slide board"), (0..3).map { list.text(it, R.id.device_name) })
        // Collapsing the four statuses into a set checks that every row shows disconnected.
        assertEquals(setOf(screen.getString(R.string.d_disconnected)), (0..3).map { list.text(it, R.id.device_connect_status) }.toSet())
        // A machine not connected is found first; the scan screen then leads to its details.
        list.row(0).performClick()
        // Tapping a row that is not connected starts the scan screen, with the bike's detail route
        // as its target.
        val scan = TestApp.next().get() as ScanResultActivity
        assertEquals(RouteTable().buildDeviceDetail("BIKE").toString(), scan.mTargetUri)
        scan.connectTo("FED-DC03")
        // The list screen stays alive behind the scan screen, so polling row 0 shows the
        // connection reaching the list.
        until { list.text(0, R.id.device_connect_status) == screen.getString(R.string.d_connected) }
        // Once the row is connected, tapping it skips scanning and opens the detail screen for the
        // BIKE type.
        list.row(0).performClick()
        assertEquals("BIKE", (TestApp.next().get() as DeviceDetailActivity).deviceType)
    }

    @Test
    fun choosesAMachineToConnectForTheHomeTab() {
        Machine.inRange(Machine.Kind.ROWER, "FED-HCJ03", "C0:00:00:00:05:02")
        val screen = DeviceKit.open(RouteTable().buildDeviceListUri(512))
        // In choose mode, the rower row's scan screen targets the home tab and carries the Rower
        // type name.
        screen.view<RecyclerView>(R.id.device_list).row(2).performClick()
        val scan = TestApp.next().get() as ScanResultActivity
        assertEquals(RouteTable().buildHomeTabUri().toString() to BleDevice.Rower.name, scan.mTargetUri to scan.deviceType)
    }
}
