package com.nornelor.module.device

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.auth.AuthKit.shows
import com.nornelor.module.auth.AuthKit.tapText
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/** Workouts on the FTMS machines, from the route the home pages open to the record on the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class RidesTest {

    /** The course video as the player stand-in reads it: 9 minutes, as the course's stages. */
    private fun video(courseId: String) = ShadowMediaMetadataRetriever.addMetadata(
        DataSource.toDataSource(TestApp.backend.url() + "media/course-$courseId.mp4"), METADATA_KEY_DURATION, "540000")

    /** Opens [uri], connects the machine of [kind] and waits until the workout runs. */
    private fun start(uri: android.net.Uri, type: BleDevice, kind: Machine.Kind): Pair<Activity, Machine> {
        Workouts.start()
        val machine = Machine.inRange(kind, "FS-M01", "C0:00:00:00:00:02")
        val screen = Workouts.open(uri).get()
        Workouts.connect(screen, type, machine)
        Workouts.idleUntil(10000) { machine.running }
        assertTrue(machine.running)
        return screen to machine
    }

    /** [seconds] of the machine's clock, one frame each, with time for the app's threads in between. */
    private fun ride(seconds: Int) = repeat(seconds * 4) {
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        Thread.sleep(25)
    }

    /** Ends the workout as the user does and returns the seq_num of the detail screen it opens. */
    private fun finish(screen: Activity, button: String): String {
        screen.onBackPressed()
        screen.tapText(button)
        Workouts.idleUntil(8000) { screen.isFinishing }
        return shadowOf(TestApp.app).nextStartedActivity.getStringExtra("seq_num")!!
    }

    /** The live distance follows the machine's frames (metres per second of each kind). */
    private fun assertDistance(screen: Activity, machine: Machine) {
        val metres = machine.seconds * when (machine.kind) { Machine.Kind.BIKE -> 6; Machine.Kind.ROWER -> 5; else -> 4 }
        assertEquals(metres / 1000f, screen.findViewById<TextView>(R.id.tv_distance_value).text.toString().toFloat(), 0.05f)
    }

    /** A course workout: live values, the second stage's resistance (8 of 24) set by the AI, finished and reported. */
    private fun course(id: String, uri: android.net.Uri, type: BleDevice, kind: Machine.Kind, playType: Int): Pair<Activity, Machine> {
        video(id)
        val (screen, machine) = start(uri, type, kind)
        ride(30)
        assertDistance(screen, machine)
        screen.findViewById<StandardGSYVideoPlayer>(R.id.detail_player).seekTo(120_000)
        ride(2)
        assertEquals(8, machine.resistance)
        val seq = finish(screen, "Finish")
        assertTrue(Workouts.records(playType).contains(seq))
        return screen to machine
    }

    @Test
    fun bikeCourse() {
        val (screen, _) = course("201", RouteTable().buildBikeCourseMode("201"), BleDevice.BIKE, Machine.Kind.BIKE, 2)
        assertEquals("130", screen.findViewById<TextView>(R.id.tv_power_value).text.toString())
    }

    /** The machine drops the link mid-ride: the course stops and tells the user the machine disconnected. */
    @Test
    fun bikeCourseLinkLost() {
        video("201")
        val (screen, machine) = start(RouteTable().buildBikeCourseMode("201"), BleDevice.BIKE, Machine.Kind.BIKE)
        ride(3)
        machine.drop()
        ride(1)
        assertTrue(screen.shows(screen.getString(R.string.d_ble_disconnect_prompt)))
    }

    /** A tap on the stage bar skips only a skippable stage: the warm-up stays, the cool-down jumps to the end. */
    @Test
    fun bikeCourseSkip() {
        video("201")
        val (screen, _) = start(RouteTable().buildBikeCourseMode("201"), BleDevice.BIKE, Machine.Kind.BIKE)
        val player = screen.findViewById<StandardGSYVideoPlayer>(R.id.detail_player)
        val tap = { screen.findViewById<View>(R.id.progress).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)) }
        ride(2)
        tap()
        assertTrue(player.currentPositionWhenPlaying < 120_000)
        player.seekTo(450_000)
        ride(1)
        tap()
        assertEquals(540_000L, player.currentPositionWhenPlaying)
    }

    /** The machine goes to sleep mid-course: the course settles by itself and the record reaches the backend. */
    @Test
    fun bikeCourseSleep() {
        video("201")
        val (screen, machine) = start(RouteTable().buildBikeCourseMode("201"), BleDevice.BIKE, Machine.Kind.BIKE)
        ride(20)
        machine.sleep()
        Workouts.idleUntil(8000) { screen.isFinishing }
        assertTrue(Workouts.records(2).contains(shadowOf(TestApp.app).nextStartedActivity.getStringExtra("seq_num")!!))
    }

    @Test
    fun rowerCourse() {
        course("401", RouteTable().buildRowerCourseMode("401"), BleDevice.Rower, Machine.Kind.ROWER, 4)
    }

    @Test
    fun ellipticCourse() {
        course("301", RouteTable().buildEllipticCourseMode("301"), BleDevice.Elliptic, Machine.Kind.ELLIPTIC, 3)
    }

    /** A free workout: live values from the frames, one step of resistance up, finished and reported. */
    private fun free(uri: android.net.Uri, type: BleDevice, kind: Machine.Kind, playType: Int) {
        val (screen, machine) = start(uri, type, kind)
        ride(30)
        val resistance = screen.findViewById<TextView>(R.id.tv_resistance_value)
        assertEquals("1", resistance.text.toString())
        assertDistance(screen, machine)
        screen.findViewById<View>(R.id.resistance_add).performClick()
        ride(2)
        assertEquals(2, machine.resistance)
        assertEquals("2", resistance.text.toString())
        val seq = finish(screen, "Finish")
        assertTrue(Workouts.records(playType).contains(seq))
    }

    @Test
    fun rowerFree() = free(RouteTable().buildRowerFreeMode(), BleDevice.Rower, Machine.Kind.ROWER, 4)

    @Test
    fun ellipticFree() = free(RouteTable().buildEllipticFreeMode(), BleDevice.Elliptic, Machine.Kind.ELLIPTIC, 3)

    @Test
    fun bikeFree() = free(RouteTable().buildBikeFreeMode(), BleDevice.BIKE, Machine.Kind.BIKE, 2)
}
