/*
 * Opens the statistics screen from the record tab and checks each of its four pages against the
 * same reported records. Each page is selected on the tab host and found by the fragment tag "f"
 * plus its index. The second test moves the registration time back eight days so the day chart has
 * earlier columns. It then drags the chart by one column and expects the selection to move to
 * yesterday.
 */
package com.nornelor.module.motionrecord

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.motionrecord.RecordKit.host
import com.nornelor.module.motionrecord.RecordKit.report
import com.nornelor.module.motionrecord.RecordKit.until
import com.nornelor.module.motionrecord.RecordKit.view
import com.nornelor.module.motionrecord.activity.SummaryMotionActivity
import com.nornelor.module.motionrecord.adapter.RecordListAdapter
import com.nornelor.smart.TestApp
import com.nornelor.widget.MyTabHost
import com.obsanex.view.rulerview.HistogramView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import com.nornelor.feature.base.R as BaseR

@RunWith(RobolectricTestRunner::class)
class SummaryTest {

    @Test
    fun eachStatisticsPageSumsTheReportedRecords() {
        RecordKit.signIn()
        // The three workouts sum to 600 + 300 + 120 = 1020 s, shown as 17 minutes, and 50 + 20 +
        // 10 = 80 kcal.
        report(2, "ride", "duration" to 600, "calorie" to 50, "distance" to 3000, "game_type" to 3)
        report(4, "row", "duration" to 300, "calorie" to 20, "distance" to 1000, "game_type" to 3)
        report(1, "slide", "duration" to 120, "calorie" to 10, "success_cnt" to 30, "game_type" to 1)
        host(RouteTable.RecordFragment).view<View>(R.id.tv_summary_motion).performClick()
        val summary = TestApp.next().get() as SummaryMotionActivity
        // Day, week, month and year: the current period holds all three workouts.
        for (page in 0..3) {
            // Pages 0 to 3 are day, week, month and year; their fragments appear only when
            // selected, hence the wait below.
            summary.findViewById<MyTabHost>(R.id.tab_host).setChecked(page)
            // `stat` gives null until the fragment's view and its value exist, so the wait covers
            // loading too.
            until { summary.supportFragmentManager.findFragmentByTag("f$page")?.view?.stat(R.id.duration_time) == "17" }
            val fragment = summary.supportFragmentManager.findFragmentByTag("f$page")!!
            assertEquals("80", fragment.requireView().stat(R.id.calorie))
            // The day page counts workouts, 3; the longer pages count active days, 1, since all
            // three workouts are from today.
            if (page == 0) assertEquals("3", fragment.requireView().stat(R.id.motion_times))
            else assertEquals("1", fragment.requireView().stat(R.id.total_days))
            val list = fragment.view<RecyclerView>(R.id.motion_record_list).adapter as RecordListAdapter
            // Every page lists the same three records.
            until { list.data.size == 3 }
        }
    }

    @Test
    fun draggingOneColumnSelectsThePreviousDay() {
        RecordKit.signIn()
        // Registered eight days ago, so the day chart has columns before today's.
        AppContext.get().getLoginUser().value!!.regTime = (System.currentTimeMillis() / 1000 - 8 * 86400).toString()
        host(RouteTable.RecordFragment).view<View>(R.id.tv_summary_motion).performClick()
        val summary = TestApp.next().get() as SummaryMotionActivity
        summary.findViewById<MyTabHost>(R.id.tab_host).setChecked(0)
        fun chart() = summary.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<HistogramView>(R.id.histogram_view)
        // A selected value means the chart has loaded its columns.
        until { chart()?.selectedValue != null }
        val histogram = chart()!!
        // Five columns span the view, so a quarter of its width is one column; the finger moves right.
        val x = histogram.width / 2f
        val step = histogram.width / 4f
        for ((action, to) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + step, MotionEvent.ACTION_UP to x + step)) {
            // Events go straight to onTouchEvent with downTime 0 and y 10; only x changes between
            // them.
            histogram.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, to, 10f, 0))
        }
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        val selected = Calendar.getInstance().apply { time = histogram.selectedValue!!.startDate }
        // Only the day of the year is compared, not the year.
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), selected.get(Calendar.DAY_OF_YEAR))
    }

    /**
     * Reads the value text inside the statistic block with the given id, or null when either view
     * is missing.
     */
    private fun View.stat(id: Int) = findViewById<View>(id)?.findViewById<TextView>(BaseR.id.dimension_value)?.text?.toString()
}
