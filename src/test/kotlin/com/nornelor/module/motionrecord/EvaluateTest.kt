/*
 * Checks the two ways a course evaluation reaches the backend. For a finished bike course, the
 * record's detail screen takes ratings and an option and submits them. For a left course, a plain
 * activity asks the record service for the evaluation dialog, and tapping a reason sends it.
 * sentEvaluation polls the stub backend's stored evaluations for this user and course, and each
 * test compares eval_type and eval_txt parsed as JSON.
 */
package com.nornelor.module.motionrecord

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.module.motionrecord.RecordKit.report
import com.nornelor.module.motionrecord.RecordKit.until
import com.nornelor.smart.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EvaluateTest {

    @Test
    fun finishedCourseAsksForAnEvaluationAndSendsIt() {
        RecordKit.signIn()
        report(2, "course-ride", "duration" to 600, "calorie" to 40, "distance" to 2000, "game_type" to 2, "course_id" to 201)
        // The route carries the seq_num of the record just reported.
        ARouter.getInstance().build(RouteTable().buildBikeMotionDetail("course-ride", 1)).navigation()
        val detail = TestApp.next().get()
        // Waits for the evaluation form to appear once the detail has loaded.
        until { detail.find<View>(R.id.btn_submit) != null }
        detail.find<View>(R.id.item_okay)!!.performClick()
        detail.find<View>(R.id.item_so_good)!!.performClick()
        val values = detail.find<RecyclerView>(R.id.evaluate_recycler_view)!!
        until { values.findViewHolderForAdapterPosition(0) != null }
        // The picks made here must add up to the eval_txt asserted below.
        values.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        detail.find<View>(R.id.btn_submit)!!.performClick()
        val sent = sentEvaluation("201")
        assertEquals("2", sent["eval_type"])
        assertEquals(mapOf("txt" to "Felt relaxed", "content_key" to "Great", "content_value" to "Fun"), JSON.parseObject(sent["eval_txt"]))
    }

    @Test
    fun leftCourseSendsTheReasonThroughTheRecordService() {
        RecordKit.signIn()
        // A bare activity hosts the dialog, so no record screen is involved.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val records = ARouter.getInstance().build(RouteTable.RecordService).navigation() as IRecordModule
        records.showEvaluateDialog(screen, "301", "3")
        until { screen.find<RecyclerView>(R.id.evaluate_recycler_view)?.findViewHolderForAdapterPosition(1) != null }
        // Tapping the second reason is what sends it; no submit button is clicked.
        screen.find<RecyclerView>(R.id.evaluate_recycler_view)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val sent = sentEvaluation("301")
        assertEquals("3", sent["eval_type"])
        assertEquals(mapOf("txt" to "Too hard"), JSON.parseObject(sent["eval_txt"]))
    }

    /**
     * Searches the whole window so views inside dialogs are found too; returns null when there is
     * none.
     */
    private fun <T : View> Activity.find(id: Int): T? = window.decorView.findViewById(id)

    /** What evaluate/add/ received from this user for the course. */
    private fun sentEvaluation(course: String): Map<String, String> {
        val uid = AppContext.get().getLoginUser().value!!.uid
        var sent: Map<String, String>? = null
        // Keeps the latest evaluation whose uid and course_id both match, and repeats until one
        // has arrived.
        until { sent = TestApp.backend.evaluations().lastOrNull { it["uid"] == uid && it["course_id"] == course }; sent != null }
        return sent!!
    }
}
