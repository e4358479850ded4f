/*
 * Starts the app from its launcher and follows it to the login screen, and checks what
 * MainDelegate.main prints.
 */
package com.nornelor.smart

import com.nornelor.module.auth.activity.LoginActivity
import com.nornelor.module.auth.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * The README's start: Application, startup initializers, launcher; with no stored token the
 * splash opens the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startOpensLoginWithoutToken() {
        TestApp.boot()
        val splash = TestApp.launch()
        assertTrue(splash.get() is SplashActivity)
        // TestApp.next polls for up to 5 seconds for the next started activity and starts it. With
        // no stored token, that activity must be LoginActivity.
        val login = TestApp.next()
        assertTrue(login.get() is LoginActivity)
        println("Started: ${login.get().javaClass.simpleName}, visible views: " +
            login.get().window.decorView.findViewById<android.view.View>(android.R.id.content).isShown)
    }

    @Test
    fun mainDelegateParsesItsFrame() {
        val out = ByteArrayOutputStream()
        val old = System.out
        // System.out is swapped for a buffer while main runs and restored in finally. The check
        // then sees only main's output, which must be "true" once trimmed.
        System.setOut(PrintStream(out))
        try {
            MainDelegate.main()
        } finally {
            System.setOut(old)
        }
        assertEquals("true", out.toString().trim())
    }
}
