/*
 * Signs a user in, sets the stub backend's clock offset, and then opens the home screen. The test
 * checks that the tv_correct_time warning appears when the server is two hours ahead and is absent
 * when it is three minutes ahead.
 */
package com.nornelor.module.setting

import android.widget.TextView
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.setting.SettingRun.open
import com.nornelor.module.setting.SettingRun.startSignedIn
import com.nornelor.module.setting.SettingRun.waitFor
import com.nornelor.smart.TestApp
import com.nornelor.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.nornelor.feature.base.R as BaseR

/** The home screen compares the phone's clock with us/timestamp/ and warns beyond five minutes. */
@RunWith(RobolectricTestRunner::class)
class ClockWarningTest {
    /**
     * The offset is kept on Backend, shared across tests, so it is set back to 0 after each one.
     */
    @After
    fun serverClockBack() = Backend.setClockOffset(0)

    /**
     * Sign-in runs before the offset is set, so only the home screen's check sees the shifted
     * server time.
     */
    private fun openHomeWithServerAhead(seconds: Long) = startSignedIn().let {
        Backend.setClockOffset(seconds)
        open(RouteTable().buildHomeTabUri())
    }

    @Test
    fun serverTwoHoursAheadShowsTheWarning() {
        val home = openHomeWithServerAhead(2 * 3600)
        // `waitFor` polls for up to 10 s until the warning view exists.
        val serverTime = waitFor { home.window.decorView.findViewById<TextView>(BaseR.id.tv_correct_time) }
        assertTrue(serverTime.isShown)
    }

    @Test
    fun serverThreeMinutesAheadShowsNothing() {
        val home = openHomeWithServerAhead(180)
        // Idles 1500 ms so the check has time to finish before the warning's absence counts.
        TestApp.idle(1500)
        assertNull(home.window.decorView.findViewById<TextView>(BaseR.id.tv_correct_time))
    }
}
