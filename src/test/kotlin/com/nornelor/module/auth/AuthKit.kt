package com.nornelor.module.auth

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialogx.interfaces.BaseDialog
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.feature.base.module.auth.agreePrivacy
import com.nornelor.feature.base.module.auth.prefsAuth
import com.nornelor.feature.base.provider.CameraShareFileProvider
import com.nornelor.feature.base.utils.ShareCameraFileProvider
import com.nornelor.module.auth.databinding.ActivityVerifyCodeBinding
import com.nornelor.module.auth.repository.AuthRepository
import com.nornelor.smart.TestApp
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference
import kotlin.random.Random

/** Starts the app against the backend replacement and drives the auth screens as a user would. */
object AuthKit {
    val backend get() = TestApp.backend
    val app get() = TestApp.app

    /** The auth prefs outlive a test's Application: each test starts, and leaves the app, signed out. */
    fun clear() = prefsAuth.clear()

    fun boot(agreed: Boolean = true) {
        clear()
        AppContext.get().clearLoginUser()
        if (agreed) agreePrivacy()
        TestApp.boot()
        // The system installs the manifest's photo FileProvider.
        Robolectric.buildContentProvider(CameraShareFileProvider::class.java).create(app.packageManager
            .resolveContentProvider(ShareCameraFileProvider.authority(app), PackageManager.GET_META_DATA)!!)
    }

    fun phone() = "138" + Random.nextInt(10_000_000, 99_999_999)

    val profile get() = LoginInfoBean(nickname = "Nora", gender = "2", birthday = "1990-01-02", height = "168", weight = "55")

    /** Registers [phone] through the app's repository, which logs it in; [complete] fills the profile. */
    fun signUp(phone: String, pwd: String = "secret1", complete: Boolean = true): AuthRepository {
        val repo = AuthRepository()
        repo.sendVerifyCode(phone).blockingGet()
        runCatching { repo.register(phone, backend.smsCode(phone), pwd, pwd).blockingGet() }
        if (complete) {
            repo.editUserInfo(profile, "1").blockingGet()
            repo.fetchUserInfo().blockingGet()
        }
        return repo
    }

    fun user(): LoginInfoBean = AuthRepository().fetchUserInfo().blockingGet()

    /** The app from its launcher to the first screen the splash opens. */
    fun start(): Activity {
        TestApp.launch()
        return next()
    }

    fun waitUntil(millis: Long = 8000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            TestApp.idle(20)
        }
    }

    fun nextIntent(): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    fun Intent.screen() = component!!.className.substringAfterLast('.')

    fun assertOpens(screen: String) = assertEquals(screen, nextIntent().screen())

    fun next(): Activity = TestApp.start(nextIntent()).get().also { onTop(it) }

    /** Tells DialogX which screen is on top: it keeps the one of the test that ran first in this process. */
    private fun onTop(activity: Activity) = BaseDialog::class.java.getDeclaredField("activityWeakReference")
        .apply { isAccessible = true }.set(null, WeakReference(activity))

    fun open(uri: Uri): Activity {
        ARouter.getInstance().build(uri).navigation()
        return next()
    }

    fun open(path: String): Activity {
        ARouter.getInstance().build(path).navigation()
        return next()
    }

    fun View.tap() {
        performClick()
        TestApp.idle(50)
    }

    fun TextView.type(text: String) {
        setText(text)
        TestApp.idle(20)
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The text of the last toast (FedToast shows its own view). */
    fun toast(): String = ShadowToast.getLatestToast()?.view?.texts()?.joinToString() ?: ""

    /** Whether a dialog or view of the activity's window shows [text]. */
    fun Activity.shows(text: String) = window.decorView.texts().any { it.contains(text) }

    /** Taps the newest view showing exactly [text] (a dialog shown later sits later in the window). */
    fun Activity.tapText(text: String) {
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        fun match() = window.decorView.all().lastOrNull { it is TextView && it.text.toString() == text }
        waitUntil { match() != null }
        match()!!.tap()
    }

    fun ActivityVerifyCodeBinding.enter(code: String) {
        (verifyEditText.getChildAt(0) as EditText).type(code)
        btnConfirm.tap()
    }

    /** Hands the result of the finished [child] to [parent], as the system does for startActivityForResult. */
    fun returnResult(parent: Activity, child: Activity) {
        waitUntil { child.isFinishing }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        onTop(parent)
        TestApp.idle(50)
    }
}
