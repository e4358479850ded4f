/*
 * Checks the goal-setting flow from start to finish for a newly signed-in user. The test hosts the
 * record tab and opens the goal screen from the intent the tab started for a result. It drags both
 * rulers, confirms, and then checks the user setting stored on the backend and the tab's goal
 * text. The goal activity is built apart from the tab's activity, so its result reaches the tab
 * only after the test hands it over with receiveResult. That hand-over happens after the backend
 * check.
 */
package com.nornelor.module.motionrecord

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.motionrecord.RecordKit.host
import com.nornelor.module.motionrecord.RecordKit.post
import com.nornelor.module.motionrecord.RecordKit.until
import com.nornelor.module.motionrecord.RecordKit.view
import com.nornelor.module.motionrecord.activity.MotionGoalSettingActivity
import com.nornelor.smart.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoalSettingTest {

    @Test
    fun newGoalSavesAndShowsOnTheRecordTab() {
        RecordKit.signIn()
        val tab = host(RouteTable.RecordFragment)
        val app = TestApp.app
        // The tab loads its goal in the background, so `until` idles the main looper in 20 ms
        // steps, for at most 5 s, until the default of 3 days shows.
        until { tab.view<TextView>(R.id.goal_weekly_day).text == app.getString(R.string.r_target_num_day, 3) }

        tab.view<View>(R.id.tv_adjust_goal).performClick()
        // The intent the tab started for a result both builds the goal screen and is passed back
        // to receiveResult below, so the result is matched to this request.
        val request = shadowOf(tab.requireActivity()).nextStartedActivityForResult
        val goal = Robolectric.buildActivity(MotionGoalSettingActivity::class.java, request.intent).setup().get()
        // The goal screen opens at the same 3 days the tab showed.
        assertEquals("3", goal.findViewById<TextView>(R.id.tv_day).text)
        // A drag of 40 px to the left; the test only needs the day count to move away from 3, not
        // to reach a given value.
        drag(goal.findViewById(R.id.days_ruler_view), -40f)
        drag(goal.findViewById(R.id.time_ruler_view), -40f)
        val days = goal.findViewById<TextView>(R.id.tv_day).text.toString().toInt()
        val minutes = goal.findViewById<TextView>(R.id.tv_time).text.toString().toInt()
        assertNotEquals(3, days)
        // Whatever value the time ruler settles on must be a multiple of 15 minutes, such as 30 or
        // 45.
        assertEquals(0, minutes % 15)

        goal.findViewById<View>(R.id.btn_confirm).performClick()
        // Confirming is asynchronous, so the backend is read only once the screen is finishing.
        until { goal.isFinishing }
        // `post` fails the test unless status_code is 0, so the setting read here is the one the
        // confirm stored.
        val saved = post("setting/user")["user_setting"].asJsonObject
        assertEquals(days, saved["weekly_days"].asInt)
        assertEquals(minutes, saved["daily_minutes"].asInt)
        // Hands the goal screen's result code and data to the tab's activity, as if the user had
        // come back from it.
        shadowOf(tab.requireActivity()).receiveResult(request.intent, shadowOf(goal).resultCode, shadowOf(goal).resultIntent)
        until { tab.view<TextView>(R.id.goal_weekly_day).text == app.getString(R.string.r_target_num_day, days) }
        assertEquals(app.getString(R.string.r_daily_motion_time, minutes), tab.view<TextView>(R.id.goal_daily_minute).text)
    }

    /** A finger moving [dx] pixels across the ruler. */
    private fun drag(ruler: View, dx: Float) {
        val t = SystemClock.uptimeMillis()
        // The touch runs along the vertical middle of the ruler, so it lands inside it; only x
        // changes.
        val y = ruler.height / 2f
        // Down, move and up share downTime t, and their event times are 50 ms apart, forming one
        // gesture that starts at x 100.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, y, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100f + dx, y, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100f + dx, y, 0))
    }
}
