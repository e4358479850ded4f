package com.nornelor.smart

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.alibaba.android.arouter.launcher.ARouter
import androidx.test.core.app.ApplicationProvider
import com.nornelor.feature.base.BaseApplication
import com.nornelor.feature.base.network.env
import com.nornelor.feature.base.network.setBaseUrl
import com.nornelor.stub.backend.Backend
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app under Robolectric as a device would: the backend replacement on this machine,
 * the Application (Robolectric has created it from the manifest), the startup initializers, then
 * the launcher activity; and follows the activities it opens.
 */
object TestApp {
    val backend: Backend by lazy { Backend.start() }

    val app: BaseApplication get() = ApplicationProvider.getApplicationContext()

    fun boot() {
        ShadowLog.stream = System.out
        // Each test is a new process for the app: the startup initializers and ARouter (static singletons)
        // run again on this test's Application instead of keeping the first test's.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps the paths of an earlier test's app in a static cache (on a phone, an earlier process).
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter")).forEach {
            it.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        setBaseUrl(env(), backend.url())
        System.setProperty("cos.endpoint", backend.url() + "cos")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.nornelor.smart.androidx-startup")
        // The system side of bindService: each service the manifest declares, created and bound on request.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services!!.forEach {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(it.name) as Class<Service>
            val binder = Robolectric.buildService(cls).create().get().onBind(Intent(app, cls))
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, cls), ComponentName(app, cls), binder)
        }
    }

    fun launch(): ActivityController<Activity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): ActivityController<Activity> {
        val name = intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs the main looper for [millis] of looper time, in 20 ms steps of at least as much real time, so other threads can finish. */
    fun idle(millis: Long = 0) {
        var advanced = 0L
        do {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
            advanced += 20
        } while (advanced < millis)
    }

    /** Waits until the app starts an activity, and starts it. */
    fun next(timeoutMillis: Long = 5000): ActivityController<Activity> {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(app).nextStartedActivity?.let { return start(it) }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        throw AssertionError("no activity was started")
    }
}
