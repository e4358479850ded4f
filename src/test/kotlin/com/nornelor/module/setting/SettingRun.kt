package com.nornelor.module.setting

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.module.auth.LoginInfoBean
import com.nornelor.module.auth.repository.AuthRepository
import com.nornelor.smart.TestApp

/** The app started with a signed-in user, and the ways the tests drive its screens. */
object SettingRun {
    private var lastPhone = 13900000000L + System.currentTimeMillis() % 1000000 * 100

    /** Starts the app and signs a new user up and in through the auth repository, as the login screens do. */
    fun startSignedIn(): LoginInfoBean {
        TestApp.boot()
        val phone = (++lastPhone).toString()
        val repo = AuthRepository()
        repo.sendVerifyCode(phone).blockingGet()
        // A new account has no profile yet, so registering ends in "incomplete" with the token kept.
        runCatching { repo.register(phone, TestApp.backend.smsCode(phone), "pass1234", "pass1234").blockingGet() }
        repo.editUserInfo(LoginInfoBean(nickname = "Tester", gender = "1", birthday = "1990-01-01",
            height = "170", weight = "60"), "perfect").blockingGet()
        return repo.fetchUserInfo().blockingGet()
    }

    /** Navigates as the app does, and starts the screen the route opens. */
    fun open(uri: Uri): Activity {
        ARouter.getInstance().build(uri).navigation()
        return TestApp.next().get()
    }

    /** Runs the main looper until [value] gives non-null (other threads work meanwhile). */
    fun <T> waitFor(timeoutMillis: Long = 10000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            value()?.let { return it }
            TestApp.idle(50)
        }
        throw AssertionError("timed out")
    }

    /** Clicks the shown view whose text is [text]: a menu row or dialog button in the screen's window. */
    fun clickText(activity: Activity, text: String) {
        waitFor { find(activity.window.decorView, text) }.performClick()
        TestApp.idle()
    }

    fun shows(activity: Activity, text: String) = find(activity.window.decorView, text) != null

    /** The last match, so a dialog shown over another wins. */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (view.childCount - 1 downTo 0).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
