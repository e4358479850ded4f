/*
 * Reaches the records module through its service route, as other modules do, after one ride and
 * one history record are reported. The test then checks the daily goal status, a setting round
 * trip, the server timestamp, and deleting the history record. Each call is blocked on, so every
 * answer is there before the next step.
 */
package com.nornelor.module.motionrecord

import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.format_yyyyMMdd
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.feature.base.module.record.TargetStatus
import com.nornelor.feature.base.network.FedException
import com.nornelor.module.motionrecord.RecordKit.report
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The records module service as the Mine tab, the settings and the machine screens reach it. */
@RunWith(RobolectricTestRunner::class)
class RecordServiceTest {

    @Test
    fun serviceAnswersIndexSettingsAndHistory() {
        RecordKit.signIn()
        // 1800 s is 30 minutes, exactly the daily goal the test expects to be met.
        report(2, "goal-ride", "duration" to 1800, "calorie" to 90, "distance" to 9000)
        // `history = true` sends this record to record/history/report under the name "offline",
        // which is deleted below.
        report(1, "offline", "duration" to 60, "success_cnt" to 5, history = true)
        val records = ARouter.getInstance().build(RouteTable.RecordService).navigation() as IRecordModule

        // 30 minutes today reach the default daily goal; no range means every day.
        val today = Date().format_yyyyMMdd()
        // Status 1 marks today's goal as reached; it is the only entry for the one-day range.
        assertEquals(listOf(TargetStatus(today, 1)), records.fetchPCIndex(today, today).blockingGet().target_status_list)
        assertEquals(listOf(TargetStatus(today, 1)), records.fetchPCIndex(null, null).blockingGet().target_status_list)

        // Only the notify flag is read back, and it is stored as 0.
        records.setConfig(enableNotify = false, weeklyDays = 5).blockingAwait()
        assertEquals(0, records.getUserSetting().blockingGet().enable_notify)
        assertTrue(records.getTimestamp().blockingGet() > 0)

        assertTrue(records.deleteHistoryRecord("offline").blockingGet())
        // `test()` with `await()` collects the failure instead of throwing, so its code can be
        // checked.
        val again = records.deleteHistoryRecord("offline").test().apply { await() }
        // The record was already deleted, so the second call fails with a FedException whose code
        // is 40400.
        assertEquals(40400, (again.errors().single() as FedException).code)
    }
}
