package com.nornelor.module.device

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.location.LocationManager
import android.net.Uri
import android.os.IBinder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nornelor.ble.sdk.BleHelper
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.smart.TestApp
import com.nornelor.widget.LoadingButton
import com.nornelor.widget.Status
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * Device tests from a signed-in start: the user as the login screen leaves one, the BLE services bound as the
 * system binds them, screens opened by path as the app opens them, and the backend replacement read back.
 */
object DeviceKit {
    val managers = HashMap<BleDevice, IBleManager>()

    fun signIn() {
        TestApp.boot()
        val r = post("account/login/third/", "third_type" to "1", "open_code" to "device${System.nanoTime()}")
        AppContext.get().token = r["token"].asString
        AppContext.get().setLoginUser(LoginInfoBean(uid = r["account_info"].asJsonObject["id"].asString, weight = "61.6"))
        // The phone's side: location on, and the Bluetooth permissions the user granted before.
        shadowOf(TestApp.app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        // The managers as a screen gets them, through the binding the app's screens use.
        managers.clear()
        BleDevice.values().forEach { type ->
            BleHelper.startService(TestApp.app, type, object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    managers[type] = service as IBleManager
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            })
        }
        until { managers.size == 4 }
    }

    fun post(path: String, vararg form: Pair<String, String>): JsonObject {
        val c = URL(TestApp.backend.url() + "ares/v1/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token", AppContext.get().token)
        c.outputStream.use { out -> out.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }

    /** Runs the main looper in [step] ms slices while the app's other threads work, until [done] holds. */
    fun until(timeoutMillis: Long = 10000, step: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    /** Opens [uri] through ARouter, as the app's screens do, and returns the started screen. */
    fun open(uri: Uri): Activity {
        ARouter.getInstance().build(uri).navigation()
        return TestApp.next().get()
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** Lays the list out as the screen would show it and returns the view of row [position]. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Scans for [type] on the scan screen opened for [target], connects to the machine named [name]; returns the screen. */
    fun connect(type: BleDevice, name: String, target: String = RouteTable().buildDeviceDetail(type.name).toString()) =
        open(RouteTable().buildScanResult(target, type.name)).also { it.connectTo(name) }

    /** On an open scan screen: waits for the machines found and connects to the one named [name]. */
    fun Activity.connectTo(name: String) {
        val list = view<RecyclerView>(R.id.recycler_view)
        until(15000) { (list.adapter?.itemCount ?: 0) > 0 }
        val position = (0 until list.adapter!!.itemCount).first { list.row(it).findViewById<TextView>(R.id.name).text == name }
        list.row(position).findViewById<LoadingButton>(R.id.btn_connect).performClick()
        until(15000) { list.row(position).findViewById<LoadingButton>(R.id.btn_connect).status == Status.LOADED }
    }
}
