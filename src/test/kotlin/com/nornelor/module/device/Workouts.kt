package com.nornelor.module.device

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.module.auth.AuthKit
import com.nornelor.smart.TestApp
import com.nornelor.stub.machine.Machine
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import com.kongzue.dialogx.interfaces.BaseDialog
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

/** What the workout tests share: a booted app with a logged-in user, the machine in range, and the backend's records. */
object Workouts {
    private var phone = 13800000100L

    /** Boots the app and signs a new user up with a complete profile, so the workout screens open the user's Realm. */
    fun start() {
        TestApp.boot()
        AuthKit.signUp((phone++).toString())
        assertTrue(AppContext.get().getLoginUser().value!!.uid.isNotEmpty())
    }

    /** Opens the route as the app does and starts the screen it leads to. */
    fun open(uri: android.net.Uri): ActivityController<Activity> {
        ARouter.getInstance().build(uri).navigation(TestApp.app)
        return TestApp.next().also {
            // DialogX keeps the top screen of the first test in this process: tell it this one.
            BaseDialog::class.java.getDeclaredField("activityWeakReference").apply { isAccessible = true }.set(null, WeakReference(it.get()))
        }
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
}
