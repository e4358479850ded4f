/*
 * Exercises the game page's bridge calls on a connected slide. Each test opens the game route,
 * connects the simulated slide and imitates the page by calling named bridge methods on the
 * DWebView. Both tests send engineLoadFinish_android before start_android and stop_android. The
 * first test checks that start answers true through its completion handler and that the machine
 * runs and then stops. The second counts backend records to show that a finished game is reported
 * once, even when the slide drops afterwards.
 */
package com.nornelor.module.device

import com.google.gson.JsonParser
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.auth.AuthKit.tapText
import com.nornelor.module.device.activity.GameActivity
import com.nornelor.stub.machine.Machine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    /** The game page starts the connected slide through start_android and stops it through stop_android. */
    @Test
    fun bridgeStartsAndStopsTheSlide() {
        Workouts.start()
        val machine = Machine.inRange(Machine.Kind.SLIDE, "FED-SB01", "C0:00:00:00:00:01")
        val game = Workouts.open(RouteTable().buildGameWebviewUri())
        // The route must resolve to GameActivity before the bridge is driven.
        assertTrue(game.get() is GameActivity)
        Workouts.connect(game.get(), BleDevice.SLIDE, machine)
        val page = game.get().findViewById<DWebView>(R.id.d_web_view)
        // Tells the app the page engine has loaded; no handler is passed, since no answer is read.
        page.callFromPage("com.nornelor.game.engineLoadFinish_android", "", null)

        // Null means the completion handler has not answered yet, which the poll below waits on.
        var started: Boolean? = null
        page.callFromPage("com.nornelor.game.start_android", "", object : CompletionHandler<Boolean> {
            override fun complete(value: Boolean) {
                started = value
            }

            override fun complete() {}

            override fun setProgressData(value: Boolean) {}
        })
        // The answer arrives asynchronously, so the main looper is run until started is set.
        Workouts.idleUntil(5000) { started != null }
        assertEquals(true, started)
        // The machine itself must be running, not only the page told so.
        assertTrue(machine.running)

        // Stop takes no handler either, so the machine's running flag is the only evidence it took
        // effect.
        page.callFromPage("com.nornelor.game.stop_android", "", null)
        Workouts.idleUntil(5000) { !machine.running }
        assertFalse(machine.running)
    }

    /** A game of 20 moves or more is reported when it stops; the slide dropping afterwards reports nothing more. */
    @Test
    fun aStoppedGameIsReportedOnceWhenTheSlideThenDrops() {
        Workouts.start()
        val machine = Machine.inRange(Machine.Kind.SLIDE, "FED-SB01", "C0:00:00:00:00:01")
        val game = Workouts.open(RouteTable().buildGameWebviewUri()).get()
        Workouts.connect(game, BleDevice.SLIDE, machine)
        val page = game.findViewById<DWebView>(R.id.d_web_view)
        page.callFromPage("com.nornelor.game.engineLoadFinish_android", "", null)
        page.callFromPage("com.nornelor.game.start_android", "", object : CompletionHandler<Boolean> {
            override fun complete(value: Boolean) {}

            override fun complete() {}

            override fun setProgressData(value: Boolean) {}
        })
        // 22 seconds of the slide's clock, one move each.
        repeat(22 * 4) {
            // Four 250 ms slices make one second, and each 25 ms sleep lets the app's other
            // threads work, so 88 slices give 22 seconds of play, past the 20-move mark.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
        // A lambda, so each poll fetches the play type 1 list from the backend again.
        val records = { JsonParser.parseString(Workouts.records(1)).asJsonObject["record_result_list"].asJsonArray.size() }
        page.callFromPage("com.nornelor.game.stop_android", "", null)
        // Stopping reports the game, so exactly one record must appear.
        Workouts.idleUntil(5000) { records() == 1 }
        assertEquals(1, records())

        // Dropping the link after the stop raises a prompt, which is dismissed with the d_i_know
        // text.
        machine.drop()
        game.tapText(game.getString(R.string.d_i_know))
        // Gives a second report up to 3 s to appear, then asserts that the count is still one.
        Workouts.idleUntil(3000) { records() > 1 }
        assertEquals(1, records())
    }
}
