/*
 * Drives the slide programming tool from start to end. The tool is opened, sends the user through
 * the scan screen because no slide is connected, and comes back with the connection. The test then
 * reads the slide's version, picks a local file through the document picker and waits for the
 * progress bar to reach 100. The bytes the slide's ports received must equal the picked file.
 */
package com.nornelor.module.device

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ProgressBar
import android.widget.TextView
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.device.DeviceKit.connectTo
import com.nornelor.module.device.DeviceKit.until
import com.nornelor.module.device.DeviceKit.view
import com.nornelor.module.device.activity.OTAUpgradeActivity
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import com.nornelor.stub.machine.MachinePorts
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.random.Random

/** The developer tool `/device/ota/upgrade`: programming a slide firmware file picked by hand. */
@RunWith(RobolectricTestRunner::class)
class OTAUpgradeActivityTest {
    @Test
    fun programsAPickedFileIntoTheSlide() {
        DeviceKit.signIn()
        // MachinePorts records what is written to the slide, so the final assertion can compare it
        // with the file.
        val ports = MachinePorts.of(Machine.inRange(Machine.Kind.SLIDE, "FED-HXB3", "C0:00:00:00:07:01"))
        // Not connected yet: the tool sends the user to the scan screen, which comes back to it.
        DeviceKit.open(RouteTable().buildOTAUpgradeUri()).view<TextView>(R.id.fetch_firmware_version).performClick()
        // The scan screen connects, and Complete starts the tool again, so the tool is taken from
        // TestApp.next.
        TestApp.next().get().apply { connectTo("FED-HXB3") }.view<TextView>(R.id.btn_complete).performClick()
        val tool = TestApp.next().get() as OTAUpgradeActivity
        tool.view<TextView>(R.id.fetch_firmware_version).performClick()
        until { tool.view<TextView>(R.id.tv_show_version).text == "0105" }
        // An image whose header gives a length of 64 flash words: 16 blocks of 16 bytes.
        val image = Random(7).nextBytes(256).apply { this[6] = 64; this[7] = 0 }
        // The image is written to the cache directory so a file URI can be returned as the picked
        // document.
        val file = File(tool.cacheDir, "slide.bin").apply { writeBytes(image) }
        tool.view<TextView>(R.id.start_ota).performClick()
        // The tool starts the picker for a result; the test answers it directly instead of showing
        // a picker.
        val picker = shadowOf(tool).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Returning RESULT_OK with the file's URI is what starts programming.
        shadowOf(tool).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Progress 100 marks the end of programming.
        until { tool.view<ProgressBar>(R.id.upgrade_progress).progress == 100 }
        assertArrayEquals(image, ports.image)
    }
}
