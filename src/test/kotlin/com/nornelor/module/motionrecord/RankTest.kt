package com.nornelor.module.motionrecord

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RankTest {

    @Test
    fun rankListPagesAndShowsMyRank() {
        val me = RecordKit.signIn()
        // 24 other riders of 100 to 123 minutes; 12 of them rode longer than me.
        repeat(24) {
            AppContext.get().token = post("account/login/third", "third_type" to 1, "open_code" to "rider-$it-${System.nanoTime()}")["token"].asString
            report(2, "ride", "duration" to (100 + it) * 60, "distance" to 1000 * (it + 1))
            if (it == 0) report(4, "row", "distance" to 3000, "calorie" to 50)
        }
        AppContext.get().token = me
        report(2, "ride", "duration" to 6690, "distance" to 500)
        report(4, "row", "distance" to 2000, "calorie" to 80)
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

        // The rower tab ranks two of us, so no list follows the podium: 3 km first, my 2 km second.
        ranks.findViewById<View>(R.id.rower_tab_item).performClick()
        until { ranks.visibleRankContent() == "3" && ranks.visibleMyRank() == "2" }
        // By calorie my 80 kcal come first, and my rank follows the type.
        ranks.visibleTab().findViewById<View>(R.id.switch_rank_type).performClick()
        val types = shadowOf(ranks.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rank_type_list)
        until { types.childCount == 2 }
        types.getChildAt(1).performClick()
        until { ranks.visibleRankContent() == "80" && ranks.visibleMyRank() == "1" }
    }

    @Test
    fun aShorterRankingLeavesNoPlaceOrRowOfTheLongerOne() {
        val me = RecordKit.signIn()
        // Five elliptical riders with distances and no calories.
        repeat(5) {
            AppContext.get().token = post("account/login/third", "third_type" to 1, "open_code" to "strider-$it-${System.nanoTime()}")["token"].asString
            report(3, "stride", "duration" to 600, "distance" to 90000 + 1000 * it)
        }
        AppContext.get().token = me
        ARouter.getInstance().build(RouteTable().buildRankListUri()).navigation()
        val ranks = TestApp.next().get()
        ranks.findViewById<View>(R.id.elliptic_tab_item).performClick()
        until { ranks.visibleRankContent() == "94" }
        val list = ranks.visibleTab().findViewById<RecyclerView>(R.id.rank_list)
        until { (list.adapter as RankAdapter).data.size >= 2 }
        // By calorie at most one other workout ranks: no third place and no rows below the podium.
        ranks.visibleTab().findViewById<View>(R.id.switch_rank_type).performClick()
        val types = shadowOf(ranks.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rank_type_list)
        until { types.childCount == 2 }
        types.getChildAt(1).performClick()
        val refresh = ranks.visibleTab().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        until { (list.adapter as RankAdapter).data.isEmpty() && !refresh.isRefreshing }
        assertEquals(View.INVISIBLE, ranks.visibleTab().findViewById<View>(R.id.rank_content_3_user).visibility)
    }

    @Test
    fun rankListShowsOneListAfterTheScreenIsRecreated() {
        RecordKit.signIn()
        ARouter.getInstance().build(RouteTable().buildRankListUri()).navigation()
        val ranks = TestApp.next().recreate().get()
        TestApp.idle(100)
        assertEquals(1, ranks.findViewById<ViewGroup>(R.id.fragment_container).children.count { it.isVisible })
    }

    private fun Activity.visibleTab() = findViewById<ViewGroup>(R.id.fragment_container).children.first { it.isVisible }

    /** The podium's first value on the tab shown now. */
    private fun Activity.visibleRankContent() = visibleTab().findViewById<TextView?>(R.id.rank_content_1)?.text?.toString()

    /** My rank on the tab shown now, as its number reads when it has no icon. */
    private fun Activity.visibleMyRank() = visibleTab().findViewById<View>(R.id.my_rank_layout)
        .findViewById<TextView>(R.id.tv_rank_num).text.toString()
}
