/*
 * Fills a new account with 25 bike rides and one history slide record, then hosts the record tab.
 * The test checks the tab's totals, goal texts, claim count and weekly calories. It also checks
 * that the record list loads a first page of 20 and then the remaining 5 when the scroll view
 * reports reaching the bottom.
 */
package com.nornelor.module.motionrecord

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.widget.MScrollView
import com.nornelor.module.motionrecord.RecordKit.host
import com.nornelor.module.motionrecord.RecordKit.report
import com.nornelor.module.motionrecord.RecordKit.until
import com.nornelor.module.motionrecord.RecordKit.view
import com.nornelor.module.motionrecord.adapter.RecordListAdapter
import com.nornelor.smart.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordTabTest {

    @Test
    fun recordTabShowsGoalTotalsAndPagedList() {
        RecordKit.signIn()
        // Each ride lasts 120 s with 10 kcal, so 25 rides make 25 × 2 = 50 minutes and 25 × 10 =
        // 250 kcal.
        repeat(25) { report(2, "bike-$it", "duration" to 120, "calorie" to 10, "distance" to 1500, "game_type" to 3) }
        report(1, "slide-history", "duration" to 60, "success_cnt" to 5, history = true)
        val tab = host(RouteTable.RecordFragment)
        val app = TestApp.app
        // 25 rides of 2 minutes; the unclaimed slide record is not counted.
        until { tab.view<TextView>(R.id.total_motion_minute).text == "50" }
        // The default goal reads 3 days a week and 30 minutes a day.
        assertEquals(app.getString(R.string.r_target_num_day, 3), tab.view<TextView>(R.id.goal_weekly_day).text)
        assertEquals(app.getString(R.string.r_daily_motion_time, 30), tab.view<TextView>(R.id.goal_daily_minute).text)
        // The single history record is offered as 1 item to claim.
        assertEquals(app.getString(R.string.r_tiao, "1"), tab.view<TextView>(R.id.data_claim).text)
        until { tab.view<TextView>(R.id.weekly_calorie).text == "250" }
        val list = tab.view<RecyclerView>(R.id.motion_record_list).adapter as RecordListAdapter
        // The first page holds 20 of the 25 rides.
        until { list.data.size == 20 }
        // Reaching the bottom of the page asks for the next page.
        tab.view<MScrollView>(R.id.nested_scroll_view).mListener!!.onMyScroll(true)
        // The second page brings the remaining 5.
        until { list.data.size == 25 }
    }
}
