/*
 * Checks that a method marked @StatisticAfter reports its event. With the umeng package
 * instrumented and RecordingMobclickAgent as the shadow, opening the about screen while signed in
 * must record exactly one event with its params.
 */
package com.nornelor.feature.statistic

import com.nornelor.feature.base.RouteTable
import com.nornelor.module.setting.SettingRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"], shadows = [RecordingMobclickAgent::class])
class StatisticAspectjTest {
    @Test
    fun statisticAfterSendsItsEventWithItsParams() {
        SettingRun.startSignedIn()
        // Clearing after sign-in drops any events sent while signing in.
        RecordingMobclickAgent.events.clear()
        // AboutActivity.onStart carries @StatisticAfter(A000001, page_type = about_page).
        SettingRun.open(RouteTable().buildAboutUs())
        assertEquals(listOf("A000001" to mapOf("page_type" to "about_page")), RecordingMobclickAgent.events)
    }
}
