/*
 * Checks the unclaimed-data flow. Four history records are reported, and the Record tab's counter
 * must show 4. The claim screen's rows must shrink as one record is confirmed and one deleted, and
 * back on the tab the counter must read 2. The claimed tab must list one row, one-key confirm must
 * empty the unclaimed list, and the counter must then show its no-data text. Finally, the claimed
 * page's button must open HomeTab on tab 1.
 */
package com.nornelor.module.motionrecord

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.nornelor.module.main.tab.HomeTabActivity
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.motionrecord.RecordKit.host
import com.nornelor.module.motionrecord.RecordKit.report
import com.nornelor.module.motionrecord.RecordKit.until
import com.nornelor.module.motionrecord.RecordKit.view
import com.nornelor.module.motionrecord.model.RecordHistory
import com.nornelor.smart.TestApp
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataClaimTest {

    @Test
    fun claimingAndDeletingChangeTheUnclaimedCount() {
        RecordKit.signIn()
        // Duration and success_cnt grow with i, so no two records are alike.
        for (i in 1..4) report(1, "offline-$i", "duration" to 60 * i, "calorie" to 5, "success_cnt" to 10 * i, history = true)
        val tab = host(RouteTable.RecordFragment)
        val app = TestApp.app
        val count = tab.view<TextView>(R.id.data_claim)
        // The count arrives over the network, so it is polled rather than read once.
        until { count.text == app.getString(R.string.r_tiao, "4") }

        tab.view<View>(R.id.data_claim_layout).performClick()
        val claim = TestApp.next().get()
        val list = claim.findViewById<RecyclerView>(R.id.recycler_view)
        @Suppress("UNCHECKED_CAST")
        val rows = list.adapter as BaseQuickAdapter<RecordHistory, *>
        until { rows.data.size == 4 }
        fun tap(id: Int) = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
        tap(R.id.confirm_record)
        until { rows.data.size == 3 }
        tap(R.id.btnDelete)
        until { rows.data.size == 2 }
        RecordKit.comeBack()
        // After one record is confirmed and one deleted, 4 − 2 = 2 remain unclaimed.
        until { count.text == app.getString(R.string.r_tiao, "2") }
        // The claimed tab lists the claimed record.
        claim.findViewById<View>(R.id.claimed).performClick()
        until { claim.shownRows()?.size == 1 }
        claim.findViewById<View>(R.id.unclaimed).performClick()
        claim.findViewById<View>(R.id.btn_onekey_confirm).performClick()
        until { rows.data.isEmpty() }
        RecordKit.comeBack()
        until { count.text == app.getString(R.string.r_no_unclaimed_data) }
        // Its button leads to the Record tab.
        claim.findViewById<View>(R.id.claimed).performClick()
        // The three claimed rows are the one confirmed by hand and the two from one-key confirm.
        until { claim.shownRows()?.size == 3 }
        claim.shownView<View>(R.id.btn_onekey_confirm).performClick()
        val home = TestApp.next().get()
        assertEquals(HomeTabActivity::class.java, home.javaClass)
        assertEquals(1, home.intent.getIntExtra("tab", 0))
    }

    /**
     * Reads from the first visible child of fragment_container, so it finds the page on screen and
     * not a hidden one.
     */
    private fun <T : View> Activity.shownView(id: Int): T = findViewById<ViewGroup>(R.id.fragment_container).children
        .first { it.isVisible }.findViewById(id)

    /**
     * Returns null while the page or its list is missing, so until keeps polling instead of
     * failing.
     */
    private fun Activity.shownRows() = runCatching { (shownView<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>).data }.getOrNull()
}
