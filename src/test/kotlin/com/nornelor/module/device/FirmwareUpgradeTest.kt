/*
 * Each test goes through dialog. It places a machine in range with its write ports wrapped by
 * MachinePorts, connects, opens the detail screen, waits for the firmware row to offer an update
 * and taps it. upgrade then presses the dialog's start button and polls until the button label
 * reaches the expected text, which is how success, retry and close are told apart. The file the
 * app downloaded under its sharedata directory is compared byte for byte with what the machine's
 * ports received.
 */
package com.nornelor.module.device

import android.app.Activity
import android.widget.TextView
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.module.device.DeviceKit.until
import com.nornelor.module.device.DeviceKit.view
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import com.nornelor.stub.machine.MachinePorts
import com.nornelor.widget.FormItemView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The firmware dialog opened from the details of a connected machine: the newer firmware is downloaded from the backend
 * and written by the machine's engine (Telink FTMS for the elliptic and rower, the BC204 bootloader for the bike whose
 * advertisement says pid 3, TI OAD for the slide).
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpgradeTest {
    @Before
    fun start() = DeviceKit.signIn()

    /** Connects, opens the details, waits for the offered update and opens its dialog. */
    private fun dialog(kind: Machine.Kind, type: BleDevice, name: String, slideVersion: Int = 0x0105): Pair<Activity, MachinePorts> {
        // The MAC ends with the kind's ordinal, so each kind gets its own address. slideVersion is
        // set on every machine, but only the slide test overrides the default.
        val ports = MachinePorts.of(Machine.inRange(kind, name, "C0:00:00:00:04:0" + kind.ordinal).also { it.slideVersion = slideVersion })
        DeviceKit.connect(type, name).view<TextView>(R.id.btn_complete).performClick()
        val detail = TestApp.next().get()
        val version = detail.view<FormItemView>(R.id.firmware_version)
        until { version.getValue() == detail.getString(R.string.d_update) }
        version.performClick()
        // The dialog is a separate window attached to the detail activity, so its button is looked
        // up through the decor view and exists only after the click has been processed.
        until { detail.window.decorView.findViewById<TextView>(R.id.btn_start_upgrade) != null }
        return detail to ports
    }

    /**
     * Reads dialog text through the decor view, for the same reason.
     */
    private fun Activity.text(id: Int) = window.decorView.findViewById<TextView>(id).text.toString()

    /**
     * The parameter until is the expected label and shadows DeviceKit.until by name. The call
     * below still resolves to the function, because a String cannot be invoked with arguments and
     * a lambda.
     */
    private fun Activity.upgrade(until: String) {
        window.decorView.findViewById<TextView>(R.id.btn_start_upgrade).performClick()
        // Transfers take long, so the wait is 60 s in 200 ms slices instead of the 10 s default.
        until(60000, 200) { text(R.id.btn_start_upgrade) == until }
    }

    /**
     * Reads the firmware file the app downloaded into its external sharedata directory.
     */
    private fun downloaded(detail: Activity, name: String) = File(detail.getExternalFilesDir("sharedata"), name).readBytes()

    @Test
    fun theEllipticTakesItsFirmwareOverTheTelinkPort() {
        val (detail, ports) = dialog(Machine.Kind.ELLIPTIC, BleDevice.Elliptic, "FED-TYJ01")
        // Shown once per connection: the connection's handle is kept.
        assertEquals(DeviceKit.managers[BleDevice.Elliptic]!!.getConnectHandle(), defaultPrefs.getString("ELLIPTIC_CONNECT_ID"))
        detail.upgrade(detail.getString(R.string.d_complete))
        assertEquals(detail.getString(R.string.d_firmware_upgrade_complete), detail.text(R.id.upgrade_progress_percent))
        // The machine side must report the transfer as finished, not merely as having received
        // bytes.
        assertTrue(ports.finished)
        assertArrayEquals(downloaded(detail, "firmware-elliptic-2.0.0.bin"), ports.image)
    }

    @Test
    fun theBikeTakesItsFirmwareThroughItsBootloader() {
        val (detail, ports) = dialog(Machine.Kind.BIKE, BleDevice.BIKE, "FED-DC02")
        detail.upgrade(detail.getString(R.string.d_complete))
        assertTrue(ports.finished)
        // Only the first 65536 bytes the bike received are compared. copyOf pads or truncates to
        // that length, so the downloaded file must be exactly 65536 bytes for the arrays to match.
        assertArrayEquals(downloaded(detail, "firmware-bike-2.0.0.bin"), ports.image.copyOf(65536))
    }

    @Test
    fun theSlideTakesItsFirmwareOverTheOadPort() {
        // 0001 reads as 1 to the backend, below its 2.0.0.
        val (detail, ports) = dialog(Machine.Kind.SLIDE, BleDevice.SLIDE, "FED-HXB3", 0x0001)
        detail.upgrade(detail.getString(R.string.d_complete))
        assertArrayEquals(downloaded(detail, "firmware-slide-2.0.0.bin"), ports.image)
    }

    @Test
    fun aRefusedTransferMayBeRetriedTwiceThenFails() {
        val (detail, ports) = dialog(Machine.Kind.ROWER, BleDevice.Rower, "FED-HCJ01")
        // Setting failAt makes the machine refuse the transfer partway, so each attempt below
        // fails.
        ports.failAt = 5
        // The first two failures leave a Retry label; after the third, only Close and the failure
        // text remain, which caps attempts at three.
        detail.upgrade(detail.getString(R.string.d_retry))
        detail.upgrade(detail.getString(R.string.d_retry))
        detail.upgrade(detail.getString(R.string.d_close))
        assertEquals(detail.getString(R.string.d_firmware_upgrade_failure), detail.text(R.id.upgrade_progress_percent))
    }
}
