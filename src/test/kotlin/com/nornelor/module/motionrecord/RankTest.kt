package com.nornelor.module.motionrecord

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.motionrecord.RecordKit.post
import com.nornelor.module.motionrecord.RecordKit.report
import com.nornelor.module.motionrecord.RecordKit.until
import com.nornelor.module.motionrecord.fragment.RankAdapter
import com.nornelor.smart.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RankTest {

    @Test
    fun rankListPagesAndShowsMyRank() {
        val me = RecordKit.signIn()
        // 24 other riders of 100 to 123 minutes; 12 of them rode longer than me.
        repeat(24) {
            AppContext.get().token = post("account/login/third", "third_type" to 1, "open_code" to "rider-$it-${System.nanoTime()}")["token"].asString
            report(2, "ride", "duration" to (100 + it) * 60, "distance" to 1000 * (it + 1))
        }
        AppContext.get().token = me
        report(2, "ride", "duration" to 6690, "distance" to 500)
        ARouter.getInstance().build(RouteTable().buildRankListUri()).navigation()
        val ranks = TestApp.next().get()
        val list = ranks.findViewById<RecyclerView>(R.id.rank_list)
        until { (list.adapter as? RankAdapter)?.data?.size == 17 }
        assertEquals("123", ranks.findViewById<TextView>(R.id.rank_content_1).text)
        val mine = ranks.findViewById<View>(R.id.my_rank_layout)
        assertEquals(View.VISIBLE, mine.visibility)
        assertEquals("13", mine.findViewById<TextView>(R.id.tv_rank_num).text)


        // The end of the list asks for the next page.
        val adapter = list.adapter as RankAdapter
        adapter.loadMoreModule.loadMoreToLoading()
        until { adapter.data.size > 17 }

        // The bike tab ranks by distance: 24 km first, my 0.5 km last of us.
        ranks.findViewById<View>(R.id.bike_tab_item).performClick()
        until { ranks.visibleRankContent() == "24" }
    }

    /** The podium's first value on the tab shown now. */
    private fun Activity.visibleRankContent() = findViewById<ViewGroup>(R.id.fragment_container).children
        .first { it.isVisible }.findViewById<TextView?>(R.id.rank_content_1)?.text?.toString()
}
