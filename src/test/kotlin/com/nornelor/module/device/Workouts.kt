package com.nornelor.module.device

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.module.auth.repository.AuthRepository
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/** What the workout tests share: a booted app with a logged-in user, the machine in range, and the backend's records. */
object Workouts {
    private var phone = 13800000100L

    /** Boots the app and logs a new user in through the auth repository. */
    fun start() {
        TestApp.boot()
        val number = (phone++).toString()
        val repository = AuthRepository()
        repository.sendVerifyCode(number).blockingGet()
        val code = TestApp.backend.smsCode(number)
        repository.register(number, code, "abc12345", "abc12345").ignoreElement().onErrorComplete().blockingAwait()
        assertTrue(AppContext.get().token.isNotEmpty())
    }

    /** Opens the route as the app does and starts the screen it leads to. */
    fun open(uri: android.net.Uri): ActivityController<Activity> {
        ARouter.getInstance().build(uri).navigation(TestApp.app)
        return TestApp.next()
    }

    /** Connects the screen's manager to the machine, as the scan screen does. */
    fun connect(screen: Activity, type: BleDevice, machine: Machine) {
        val manager = (screen as BaseViewBindingActivity<*>).getBleManager(type)!!
        val connect = if (type == BleDevice.SLIDE) manager.connectGatt(machine.device, 5000) else manager.connectGattReady(machine.device, 5000)
        val done = connect.test()
        TestApp.idle(1500)
        done.assertComplete()
    }

    /** Runs the main looper until [until] holds or [millis] pass. */
    fun idleUntil(millis: Long, until: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!until() && System.currentTimeMillis() < end) TestApp.idle(50)
    }

    /** The user's records as the backend keeps them (record/list/). */
    fun records(playType: Int): String {
        val connection = URL(TestApp.backend.url() + "ares/v1/record/list/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("token", AppContext.get().token)
        connection.outputStream.use { it.write("play_type=$playType".toByteArray()) }
        return connection.inputStream.bufferedReader().readText()
    }

    /** The route of the last screen the app asked to open (the screen itself may belong to another module). */
    fun lastRoute(): String? = shadowOf(TestApp.app).peekNextStartedActivity()?.data?.toString()
}
