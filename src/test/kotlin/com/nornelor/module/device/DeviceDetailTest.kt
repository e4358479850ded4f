/*
 * Checks the detail screen that opens after connecting through the scan screen. Each test puts a
 * simulated machine in range, connects through DeviceKit, presses Complete and reads the
 * FormItemView rows of the screen that starts. The firmware row is polled with until because its
 * value is filled in after the backend version check. The other rows are read only once that row
 * has settled. The BLE managers bound by the @Before sign-in are queried to check the real link
 * state.
 */
package com.nornelor.module.device

import android.view.View
import android.widget.TextView
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.module.device.DeviceKit.until
import com.nornelor.module.device.DeviceKit.view
import com.nornelor.module.device.activity.DeviceDetailActivity
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import com.nornelor.widget.FormItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DeviceDetail `/device/detail`, reached as the scan screen's target once the machine is connected. */
@RunWith(RobolectricTestRunner::class)
class DeviceDetailTest {
    /**
     * Runs before every test, so each test boots the app, logs in and rebinds the BLE managers
     * after managers is cleared.
     */
    @Before
    fun start() = DeviceKit.signIn()

    /**
     * Connects to the machine named name and presses the scan screen's Complete button. It returns
     * the next started activity, and the cast fails the test if Complete leads anywhere other than
     * the detail screen.
     */
    private fun detail(type: BleDevice, name: String): DeviceDetailActivity {
        DeviceKit.connect(type, name).view<TextView>(R.id.btn_complete).performClick()
        return TestApp.next().get() as DeviceDetailActivity
    }

    /**
     * Reads a form row's displayed value by view id, so assertions compare plain strings.
     */
    private fun DeviceDetailActivity.value(id: Int) = view<FormItemView>(id).getValue()

    @Test
    fun showsTheBikesSerialOffersItsNewerFirmwareAndDisconnects() {
        // The machine is kept so its serial can be compared with the serial row.
        val machine = Machine.inRange(Machine.Kind.BIKE, "FED-DC01", "C0:00:00:00:02:01")
        val detail = detail(BleDevice.BIKE, "FED-DC01")
        // The bike runs 1.2.3 and the backend has 2.0.0 for FED-DC machines.
        until { detail.value(R.id.firmware_version) == detail.getString(R.string.d_update) }
        assertEquals("FED-DC01", detail.value(R.id.device_name))
        assertEquals(detail.getString(R.string.d_connected), detail.value(R.id.device_state))
        assertEquals(machine.serial, detail.value(R.id.device_sn))
        // A bike shows the serial row and hides the MAC row; the slide test below expects the
        // opposite.
        assertEquals(View.GONE, detail.view<View>(R.id.device_mac).visibility)
        assertEquals(detail.getString(R.string.d_device_disconnect), detail.view<TextView>(R.id.btn_device_disconnect).text.toString())
        // Disconnect must both finish the screen and drop the link, and the link is checked on the
        // bound manager rather than on the UI.
        detail.view<TextView>(R.id.btn_device_disconnect).performClick()
        until { detail.isFinishing }
        assertFalse(DeviceKit.managers[BleDevice.BIKE]!!.isConnected())
    }

    @Test
    fun showsTheSlidesMacAndVersion() {
        Machine.inRange(Machine.Kind.SLIDE, "FED-HXB1", "C0:00:00:00:02:02")
        val detail = detail(BleDevice.SLIDE, "FED-HXB1")
        // 0105 reads as 105 to the backend, above its 2.0.0, so the version itself is shown.
        until { detail.value(R.id.firmware_version) == "0105" }
        // For the slide, the MAC row carries the address the machine was placed in range with.
        assertEquals("C0:00:00:00:02:02", detail.value(R.id.device_mac))
        assertEquals(View.GONE, detail.view<View>(R.id.device_sn).visibility)
        // Nothing disconnects in this test, so the slide's manager still reports a connection.
        assertTrue(DeviceKit.managers[BleDevice.SLIDE]!!.isConnected())
    }
}
