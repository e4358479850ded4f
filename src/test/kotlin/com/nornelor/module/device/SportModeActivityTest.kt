/*
 * Runs a time-target workout end to end. The target screen saves a three-second target, and the
 * sport mode screen that follows is connected to a simulated slide in range. Tapping start must
 * run the workout until the screen finishes by itself. The Workouts helpers first boot the app and
 * sign up a fresh user, and at the end the backend's record list for play type 1 must contain a
 * duration field.
 */
package com.nornelor.module.device

import android.widget.TextView
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.device.SportMode
import com.nornelor.module.device.activity.SportModeActivity
import com.nornelor.module.device.activity.SportTargetActivity
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SportModeActivityTest {

    /** A time target chosen on SportTarget runs on the slide until the target and is reported. */
    @Test
    fun timeTargetRunsToTargetAndReports() {
        Workouts.start()
        val machine = Machine.inRange(Machine.Kind.SLIDE, "FED-SB01", "C0:00:00:00:00:01")
        val target = Workouts.open(RouteTable().buildSportTarget(SportMode.TIME))
        assertTrue(target.get() is SportTargetActivity)
        // The target is set by writing the field's text directly; the same "00:03" must read as
        // the left value once the workout ends.
        target.get().findViewById<TextView>(R.id.target_value).text = "00:03"
        target.get().findViewById<TextView>(R.id.btn_save).performClick()
        val screen = TestApp.next()
        assertTrue(screen.get() is SportModeActivity)
        // The screen's manager is connected the way the scan screen connects it, so start has a
        // machine to run on.
        Workouts.connect(screen.get(), BleDevice.SLIDE, machine)

        screen.get().findViewById<TextView>(R.id.btn_start_moving).performClick()
        // Ten seconds leaves room over the three-second target; the assert after it fails if the
        // screen never started finishing.
        Workouts.idleUntil(10000) { screen.get().isFinishing }
        assertTrue(screen.get().isFinishing)
        assertEquals("00:03", screen.get().findViewById<TextView>(R.id.left_value).text.toString())
        val records = Workouts.records(1)
        assertTrue(records, records.contains("\"duration\""))
    }
}
