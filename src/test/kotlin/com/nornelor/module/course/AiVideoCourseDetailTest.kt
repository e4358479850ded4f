/*
 * Opens the AI bike course detail for course 201 by its route URI, as a freshly logged-in user,
 * and checks what the start button does. With the bike already connected, it starts the bike
 * course mode and later offers an evaluation. Without a connection, it prompts, asks to turn
 * Bluetooth on, scans and connects, and then starts the course. boot runs before each test and
 * logs in through the server's third-party login. open navigates and checks the loaded course, and
 * withText finds visible text in dialogs.
 */
package com.nornelor.module.course

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParser
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.module.course.activity.AiVideoCourseDetailActivity
import com.nornelor.module.device.DeviceKit.connectTo
import com.nornelor.module.device.activity.ScanResultActivity
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * The AI bike course screen as the bike home page opens it (its route URI), for a logged-in user,
 * with the machine stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AiVideoCourseDetailTest {

    @Before
    fun boot() {
        TestApp.boot()
        val app = TestApp.app
        val c = URL(TestApp.backend.url() + "ares/v1/account/login/third/").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("third_type=1&open_code=course${System.nanoTime()}".toByteArray()) }
        // The reply's JSON carries the session token and the account id, which become the app's
        // token and logged-in user.
        val login = JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
        app.token = login["token"].asString
        // The logged-in user is built with only its uid set.
        app.setLoginUser(LoginInfoBean(uid = login["account_info"].asJsonObject["id"].asString))
    }

    private fun open(): AiVideoCourseDetailActivity {
        ARouter.getInstance().build(RouteTable().buildAiVideoCourseDetailUri("201")).navigation(TestApp.app)
        val screen = TestApp.next().get() as AiVideoCourseDetailActivity
        // Gives the course time to load, then checks that it is course 201 with the AI marker
        // shown and three steps listed.
        TestApp.idle(500)
        assertEquals("Bike course 1", screen.mBinding.tvCourseTitle.text.toString())
        assertEquals(View.VISIBLE, screen.mBinding.ivAi.visibility)
        assertEquals(3, screen.mBinding.courseStepList.adapter!!.itemCount)
        return screen
    }

    /**
     * Depth-first search for the first shown TextView whose text matches exactly. Returns null if
     * there is none, so dialog contents can be found from the decor view.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun startOpensTheBikeCourseWhenConnectedAndOffersAnEvaluationOnReturn() {
        val machine = Machine.inRange(Machine.Kind.BIKE, "FED-DC01", "C0:00:00:00:00:02")
        val screen = open()
        // The screen's own bike manager is used. The !! fails if the screen has none for BIKE.
        val bike = screen.getBleManager(BleDevice.BIKE)!!
        // subscribe starts the connection without blocking. The idle then lets it complete before
        // the connection is checked.
        bike.connectGattReady(machine.device, 5000).subscribe()
        TestApp.idle(1000)
        assertTrue(bike.isConnected())

        screen.mBinding.btnStartVideo.performClick()
        val started = shadowOf(TestApp.app).nextStartedActivity
        // With the bike connected, the start button goes straight to the bike course mode for
        // course 201.
        assertEquals("com.nornelor.module.device.bike.activity.BikeCourseModeActivity", started.component!!.className)
        assertEquals("201", started.getStringExtra("course_id"))

        // Answers with play_finish 2, the value the slide course screen returns when its video has
        // played to the end.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("play_finish", 2))
        TestApp.idle(1000)
        // The evaluation offer is shown and includes a "No time" choice.
        assertTrue(screen.window.decorView.withText("No time") != null)
    }

    @Test
    fun startWhenNotConnectedTurnsBluetoothOnScansAndOpensTheCourse() {
        Machine.inRange(Machine.Kind.BIKE, "FED-DC01", "C0:00:00:00:00:02")
        val app = TestApp.app
        // Grants every permission the manifest requests and turns location on, so Bluetooth being
        // off is the only thing the start flow still needs.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions!!)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val screen = open()

        screen.mBinding.btnStartVideo.performClick()
        TestApp.idle(300)
        val decor = screen.window.decorView
        // Starting without a connection first shows the bike-not-connected prompt.
        assertTrue(decor.withText("Bike not connected") != null)
        decor.withText("Connect machine")!!.performClick()
        TestApp.idle(300)
        val enable = shadowOf(TestApp.app).nextStartedActivity
        // Choosing to connect asks the system to turn Bluetooth on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.action)

        // The user turns Bluetooth on: the scan for the bike opens; once connected, the course starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(screen).receiveResult(enable, Activity.RESULT_OK, null)
        TestApp.idle(300)
        val scanIntent = shadowOf(TestApp.app).nextStartedActivity
        // Starts the scan screen from the intent the course screen issued, so its result can be
        // handed back.
        val scan = TestApp.start(scanIntent).get() as ScanResultActivity
        assertEquals(BleDevice.BIKE.name, scan.deviceType)
        scan.connectTo("FED-DC01")
        scan.findViewById<View>(com.nornelor.module.device.R.id.btn_complete).performClick()
        // Completing the scan finishes the scan screen.
        assertTrue(scan.isFinishing)
        // Hands the scan screen's result code and intent back to the course screen by hand.
        shadowOf(screen).receiveResult(scanIntent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        TestApp.idle(300)
        val started = shadowOf(TestApp.app).nextStartedActivity
        assertEquals("com.nornelor.module.device.bike.activity.BikeCourseModeActivity", started.component!!.className)
        // Once the bike is connected, the same course-mode start follows, again for course 201.
        assertEquals("201", started.getStringExtra("course_id"))
    }
}
