/*
 * Reports four records of different play types, adds detail points for the bike, elliptic and
 * rower records, then opens each one from the Record tab's list and checks its figures. Each open
 * finds the row by seq_num, clicks it and takes the next started screen. The expected values are
 * worked out from the reported numbers.
 */
package com.nornelor.module.motionrecord

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.motionrecord.RecordKit.host
import com.nornelor.module.motionrecord.RecordKit.report
import com.nornelor.module.motionrecord.RecordKit.reportDetail
import com.nornelor.module.motionrecord.RecordKit.until
import com.nornelor.module.motionrecord.RecordKit.view
import com.nornelor.module.motionrecord.adapter.RecordListAdapter
import com.nornelor.module.motionrecord.bike.activity.BikeMotionDetailActivity
import com.nornelor.module.motionrecord.bike.activity.BikeMotionDetailAdapter
import com.nornelor.module.motionrecord.elliptic.activity.EllipticMotionDetailActivity
import com.nornelor.module.motionrecord.rower.activity.RowerMotionDetailActivity
import com.nornelor.smart.TestApp
import org.junit.Assert.assertEquals

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    @Test
    fun eachDetailOpensFromTheListWithItsCurvesAndValues() {
        RecordKit.signIn()
        report(1, "slide", "duration" to 120, "calorie" to 11, "success_cnt" to 30, "single_target" to 40, "game_type" to 3)
        report(2, "bike", "duration" to 600, "calorie" to 52, "distance" to 3000, "game_type" to 3)
        // Bike rpm points 60, 80 and 100 give a maximum of 100 and an average of (60+80+100)/3 =
        // 80.
        reportDetail("bike", mapOf("t" to 10, "rp" to 60, "p" to 100), mapOf("t" to 20, "rp" to 80, "p" to 150), mapOf("t" to 30, "rp" to 100, "p" to 200))
        report(3, "elliptic", "duration" to 300, "calorie" to 33, "distance" to 1200, "game_type" to 3)
        // Elliptic rpm points 50 and 70 give a maximum of 70 and an average of 60.
        reportDetail("elliptic", mapOf("t" to 10, "rp" to 50, "re" to 4), mapOf("t" to 20, "rp" to 70, "re" to 6))
        report(4, "rower", "duration" to 300, "calorie" to 24, "distance" to 1010, "success_cnt" to 90, "game_type" to 3)
        // Rower stroke rates 20, 24, 22 and 18 make 24 the maximum checked below.
        reportDetail("rower", mapOf("t" to 60, "sr" to 20, "sp" to 120, "d" to 250), mapOf("t" to 120, "sr" to 24, "sp" to 110, "d" to 500),
            mapOf("t" to 180, "sr" to 22, "sp" to 115, "d" to 900), mapOf("t" to 240, "sr" to 18, "sp" to 118, "d" to 1010))
        val tab = host(RouteTable.RecordFragment)
        val list = tab.view<RecyclerView>(R.id.motion_record_list)
        val adapter = list.adapter as RecordListAdapter
        until { adapter.data.size == 4 }

        fun open(seq: String): Activity {
            // Finds the row by seq_num, because this test does not fix the list order.
            list.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.seq_num == seq })!!.itemView.performClick()
            return TestApp.next().get()
        }
        fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

        val slide = open("slide")
        until { slide.text(R.id.tv_primary_index) == "30" }
        // The slide shows success_cnt 30 over single_target 40, with calorie 11 as the secondary
        // figure.
        assertEquals("/40", slide.text(R.id.tv_primary_index_unit))
        assertEquals("11", slide.text(R.id.tv_secondary_index))

        val bike = open("bike") as BikeMotionDetailActivity
        until { bike.text(R.id.tv_max_rpm) == "100" }
        assertEquals("80", bike.text(R.id.tv_avg_rpm))
        // Calories, minutes, km and speed, plus average and maximum resistance: the machine reports it.
        val cells = (bike.findViewById<RecyclerView>(R.id.motion_data_recycler_view).adapter as BikeMotionDetailAdapter).data
        // 600 s becomes 10 minutes and 3000 m becomes 3.00 km, after calorie 52.
        assertEquals(listOf("52", "10", "3.00"), cells.take(3).map { it.second })
        assertEquals(6, cells.size)

        val elliptic = open("elliptic") as EllipticMotionDetailActivity
        until { elliptic.text(R.id.tv_max_rpm) == "70" }
        assertEquals("60", elliptic.text(R.id.tv_avg_rpm))
        assertEquals("33", elliptic.text(R.id.tv_calorie))

        val rower = open("rower") as RowerMotionDetailActivity
        until { rower.text(R.id.tv_max_spm) == "24" }
        assertEquals("18", rower.text(R.id.tv_avg_spm))
        assertEquals(1, rower.findViewById<RecyclerView>(R.id.pace_recycler_view).adapter!!.itemCount)
    }
}
