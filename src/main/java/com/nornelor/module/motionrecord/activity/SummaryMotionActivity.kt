/*
 * Shows one device type's exercise summary as four pages: daily, weekly, monthly and yearly. Each
 * page is a MotionSummaryFragment given the same start date, end date and device type. onCreate
 * must inject mDeviceType through ARouter before anything reads it, because the title, the
 * fragment arguments and the statistic page names all depend on it. Checking a tab moves the
 * pager, and selecting a page checks the matching tab; swiping is turned off. Scrolling the outer
 * scroll view to its bottom asks the visible fragment to load more, and every layout pass resizes
 * the pager to fit the visible fragment's content.
 */
package com.nornelor.module.motionrecord.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.record.PlayType
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.MListener
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.ActivitySummaryMotionBinding
import com.nornelor.module.motionrecord.fragment.MotionSummaryFragment
import com.nornelor.module.motionrecord.repository.model.StatTimeType
import com.nornelor.widget.CheckedChangeListener
import java.util.Calendar
import com.nornelor.feature.base.R as StringR

class SummaryMotionActivity : BaseViewBindingActivity<ActivitySummaryMotionBinding>() {

    /**
     * Set from the "deviceType" intent extra by the ARouter injector class; it keeps its default
     * when there is no extra.
     */
    @JvmField
    @Autowired(name = "deviceType")
    var mDeviceType: String = ""

    /**
     * The index in this list equals the pager position and the tab position: 0 daily, 1 weekly, 2
     * monthly, 3 yearly. getStatisticParams hard-codes the same order.
     */
    private val mFragments: MutableList<MotionSummaryFragment> = mutableListOf()
    private var mAdapter: FragmentAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the title and the fragment arguments below read mDeviceType; if it ran
        // later, they would see only the default value.
        ARouter.getInstance().inject(this)
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }
        })
        mBinding.nestedScrollView.setMlistener(object : MListener {
            override fun onMyScroll(toBottom: Boolean) {
                if (toBottom) {
                    // Indexed by the pager's current item, so only the visible page loads more.
                    // The listener fires on user scroll, which comes after the four fragments
                    // below have been added.
                    mFragments[mBinding.viewPager2.currentItem].onLoaderMore()
                }
            }
        })

        // Runs on every global layout. A fragment's view is null until that fragment has been
        // created, and updatePagerHeightForChild ignores a null view.
        mBinding.viewPager2.viewTreeObserver.addOnGlobalLayoutListener {
            updatePagerHeightForChild(
                mFragments[mBinding.viewPager2.currentItem].view,
                mBinding.viewPager2
            )
        }
        mBinding.titleNavView.setTitle(
            when (mDeviceType) {
                PlayType.Skis.value -> getString(R.string.r_skis)
                PlayType.Bike.value -> getString(StringR.string.b_bike)
                PlayType.Elliptic.value -> getString(StringR.string.b_circle_trainer)
                PlayType.Rower.value -> getString(StringR.string.b_rower)
                else -> getString(R.string.r_total_motion)
            })
        mBinding.tabHost.setCheckedChangeListener(OnCheckedListener())
        val loginBean = AppContext.get().getLoginUser().value
        // regTime is taken as seconds and multiplied by 1000, so 1000 becomes 1000000 ms. With no
        // login user or no regTime, the fallback Calendar changes only the year, month and day, so
        // it keeps the current time of day.
        val startDate = loginBean?.regTime?.toLong()?.times(1000)
            ?: Calendar.getInstance().apply {
                // 默认从2022/01/01开始
                set(Calendar.YEAR, 2022)
                set(Calendar.MONTH, 0)
                set(Calendar.DAY_OF_MONTH, 1)
            }.timeInMillis

        // The four fragments differ only in timeType. endDate is the moment each Bundle is built,
        // and the Calendar round trip passes startDate through unchanged.
        mFragments.add(MotionSummaryFragment().apply {
            arguments = Bundle().apply {
                putLong("startDate", Calendar.getInstance().apply { timeInMillis = startDate }.time.time)
                putLong("endDate", Calendar.getInstance().time.time)
                putString("deviceType", mDeviceType)
                putString("timeType", StatTimeType.Daily.value)
            }
        })

        mFragments.add(MotionSummaryFragment().apply {
            arguments = Bundle().apply {
                putLong("startDate", Calendar.getInstance().apply { timeInMillis = startDate }.time.time)
                putLong("endDate", Calendar.getInstance().time.time)
                putString("deviceType", mDeviceType)
                putString("timeType", StatTimeType.Weekly.value)
            }
        })

        mFragments.add(MotionSummaryFragment().apply {
            arguments = Bundle().apply {
                putLong("startDate", Calendar.getInstance().apply { timeInMillis = startDate }.time.time)
                putLong("endDate", Calendar.getInstance().time.time)
                putString("deviceType", mDeviceType)
                putString("timeType", StatTimeType.Monthly.value)
            }
        })

        mFragments.add(MotionSummaryFragment().apply {
            arguments = Bundle().apply {
                putLong("startDate", Calendar.getInstance().apply { timeInMillis = startDate }.time.time)
                putLong("endDate", Calendar.getInstance().time.time)
                putString("deviceType", mDeviceType)
                putString("timeType", StatTimeType.Yearly.value)
            }
        })

        mAdapter = FragmentAdapter(supportFragmentManager, lifecycle, mFragments)
        // With swiping off, pages change only through tab checks handled by OnCheckedListener.
        mBinding.viewPager2.isUserInputEnabled = false
        // Keeps the checked tab in step with the selected page, for example when setCurrentItem in
        // onChecked moves the pager.
        mBinding.viewPager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mBinding.tabHost.setChecked(position)
            }
        })
        mBinding.viewPager2.adapter = mAdapter
        // Position 3 is the yearly page in mFragments order.
        mBinding.tabHost.setChecked(3)
    }

    /**
     * Sizes the pager to the child's natural height by measuring the child at exactly its current
     * width with an unspecified height.
     */
    private fun updatePagerHeightForChild(view: View?, pager: ViewPager2) {
        if (view == null) return
        // Posted so the measurement uses the view's width after the current layout pass.
        view.post {
            val wMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
            val hMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(wMeasureSpec, hMeasureSpec)
            // Setting layoutParams requests a new layout, which fires the global layout listener
            // again. This comparison ends that cycle once the heights match.
            if (pager.layoutParams
                    .height != view.measuredHeight
            ) {
                val pagerParams =
                    pager.layoutParams.apply {
                        height = view.measuredHeight
                    }
                pager.layoutParams = pagerParams
            }
        }
    }


    /**
     * Connects tab checks to the pager and supplies statistic parameters for event A000001, the
     * same event id that onChecked is annotated with.
     */
    private inner class OnCheckedListener : CheckedChangeListener, StatisticAbility {
        /**
         * Stays -1 until the first tab check, so any earlier call to getStatisticParams returns an
         * empty map.
         */
        private var position = -1

        // Reports the page type for the checked tab and the current device type
        override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
            val params = mutableMapOf<String, Any>()
            // Any other event id gets an empty map.
            if (eventID == "A000001") {
                val timeTypes = arrayOf<StatTimeType>(StatTimeType.Daily, StatTimeType.Weekly, StatTimeType.Monthly, StatTimeType.Yearly)
                // Guards the timeTypes lookup; the array's order must match mFragments.
                if (position < 0 || position >= 4) {
                    return params
                }
                val type = timeTypes[position]
                // Each name combines a device prefix with the period; for example, Elliptic at
                // position 2 gives elliptical_exercise_month_page. A device type that matches no
                // branch stores an empty page_type.
                params["page_type"] = if (mDeviceType == PlayType.ALL.value) {
                    when(type) {
                        StatTimeType.Daily -> "exercise_day_page"
                        StatTimeType.Weekly -> "exercise_week_page"
                        StatTimeType.Monthly -> "exercise_month_page"
                        StatTimeType.Yearly -> "exercise_year_page"
                        else -> ""
                    }
                } else if (mDeviceType == PlayType.Bike.value) {
                    when(type) {
                        StatTimeType.Daily -> "bike_exercise_day_page"
                        StatTimeType.Weekly -> "bike_exercise_week_page"
                        StatTimeType.Monthly -> "bike_exercise_month_page"
                        StatTimeType.Yearly -> "bike_exercise_year_page"
                        else -> ""
                    }
                } else if (mDeviceType == PlayType.Elliptic.value) {
                    when(type) {
                        StatTimeType.Daily -> "elliptical_exercise_day_page"
                        StatTimeType.Weekly -> "elliptical_exercise_week_page"
                        StatTimeType.Monthly -> "elliptical_exercise_month_page"
                        StatTimeType.Yearly -> "elliptical_exercise_year_page"
                        else -> ""
                    }
                } else if (mDeviceType == PlayType.Rower.value) {
                    when(type) {
                        StatTimeType.Daily -> "rower_exercise_day_page"
                        StatTimeType.Weekly -> "rower_exercise_week_page"
                        StatTimeType.Monthly -> "rower_exercise_month_page"
                        StatTimeType.Yearly -> "rower_exercise_year_page"
                        else -> ""
                    }
                } else if (mDeviceType == PlayType.Skis.value) {
                    when(type) {
                        StatTimeType.Daily -> "slide_exercise_day_page"
                        StatTimeType.Weekly -> "slide_exercise_week_page"
                        StatTimeType.Monthly -> "slide_exercise_month_page"
                        StatTimeType.Yearly -> "slide_exercise_year_page"
                        else -> ""
                    }
                } else "";
            }

            return params
        }

        @StatisticAfter(eventId = "A000001")
        override fun onChecked(position: Int) {
            // Stored before the pager moves so that getStatisticParams reports the newly checked
            // tab.
            this.position = position
            mBinding.viewPager2.setCurrentItem(position, true)
        }
    }
}
