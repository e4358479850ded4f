/*
 * Shows a motion statistics screen: a histogram of per-period totals between two dates, a summary
 * panel for the selected bar, and a paged list of records in that bar's date range. onCreate reads
 * the device type, date range and period type from the arguments and starts MotionSummaryVModel
 * loading. onViewCreated inflates the panel and wires the observers. Each statList emission
 * rebuilds the axis from getAxisKey and getAxisText, which walk the range in identical steps so
 * their entries line up by index. Picking a bar posts selectedHistogramItem, which refills the
 * panel, and loads record page 1; later pages follow curPage.
 */
package com.nornelor.module.motionrecord.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.afterDay
import com.nornelor.feature.base.afterMonth
import com.nornelor.feature.base.afterYear
import com.nornelor.feature.base.format
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.isContainDay
import com.nornelor.feature.base.isSameDay
import com.nornelor.feature.base.isSameMonth
import com.nornelor.feature.base.isSameYear
import com.nornelor.feature.base.module.record.PlayType
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.widget.DividerItemDecoration
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.adapter.RecordListAdapter
import com.nornelor.module.motionrecord.databinding.FragmentMotionSummaryBinding
import com.nornelor.module.motionrecord.databinding.StubMotionBikeSummaryDailyBinding
import com.nornelor.module.motionrecord.databinding.StubMotionBikeSummaryMBinding
import com.nornelor.module.motionrecord.databinding.StubMotionBikeSummaryWeeklyBinding
import com.nornelor.module.motionrecord.databinding.StubMotionBikeSummaryYBinding
import com.nornelor.module.motionrecord.databinding.StubMotionSkisSummaryDailyBinding
import com.nornelor.module.motionrecord.databinding.StubMotionSkisSummaryMBinding
import com.nornelor.module.motionrecord.databinding.StubMotionSkisSummaryWeeklyBinding
import com.nornelor.module.motionrecord.databinding.StubMotionSkisSummaryYBinding
import com.nornelor.module.motionrecord.databinding.StubMotionSummaryDailyBinding
import com.nornelor.module.motionrecord.databinding.StubMotionSummaryWMBinding
import com.nornelor.module.motionrecord.databinding.StubMotionSummaryWMYBinding
import com.nornelor.module.motionrecord.repository.model.StatTimeType
import com.nornelor.module.motionrecord.vmodel.ItemViewHolder
import com.nornelor.module.motionrecord.vmodel.MotionSummaryVModel
import com.obsanex.view.rulerview.HistogramView
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MotionSummaryFragment : BaseViewBindingFragment<FragmentMotionSummaryBinding>(), StatisticAbility {

    /**
     * Created on first access and scoped to this fragment. initData in onCreate and the observers
     * in onViewCreated therefore share one view model instance, and with it statList,
     * selectedHistogramItem and selectedRecordResultList.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[MotionSummaryVModel::class.java]
    }
    /**
     * The bucket labels built in the statList observer, at the same indexes as the histogram
     * items. The summary panels and the record title read label2 by the selected index. Before the
     * first statList emission this is null, and those readers fall back to an empty string.
     */
    private var mAxisTexts: List<AxisText>? = null

    /**
     * These four values are filled from the fragment arguments in onCreate. Every loading path
     * copies them into locals and runs only when all four are non-null.
     */
    private var deviceType: PlayType? = null
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var timeType: StatTimeType? = null
    /**
     * The last record page loaded successfully for the selected bar. A new selection sets it to 1,
     * and each successful load-more adds 1, so the next request asks for curPage + 1.
     */
    var curPage = 0
    /**
     * Holds the record rows for the selected bar. Its load-more module tracks paging state:
     * loadMoreComplete means more pages may follow, loadMoreEnd means no more.
     */
    var mAdapter: RecordListAdapter = RecordListAdapter(null)

    /**
     * Returns the key of the bucket that contains the current moment, in the same text format
     * getAxisKey uses for that period type. The statList observer compares this key with each axis
     * key to preselect the current bar. When timeType is null or unmatched, the function returns
     * before any formatting.
     */
    private fun getTodayKey(): String {
        val calendar = Calendar.getInstance()
        // A Monday-first week makes the Weekly branch compute the same week boundaries as
        // getAxisKey.
        calendar.firstDayOfWeek = Calendar.MONDAY
        val pattern = when (timeType) {
            StatTimeType.Daily -> "yyyyMMdd"
            StatTimeType.Weekly -> "yyyy"
            StatTimeType.Monthly -> "yyyyMM"
            StatTimeType.Yearly -> "yyyy"
            else -> return ""
        }
        // The weekly key is not a single formatted date but the Monday and Sunday of the current
        // week, joined by a comma. This matches the weekly keys built in getAxisKey.
        if (timeType == StatTimeType.Weekly) {
            val formatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val weekStartCalendar = Calendar.getInstance().apply {
                // Setting firstDayOfWeek before DAY_OF_WEEK keeps the moved date inside a
                // Monday-to-Sunday week. Without it, on a Sunday-first locale, the Sunday calendar
                // below would land before the Monday.
                firstDayOfWeek = Calendar.MONDAY
                set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            }
            val weekEndCalendar = Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.MONDAY
                set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
            }
            return "${formatter.format(weekStartCalendar.time)},${formatter.format(weekEndCalendar.time)}"
        }
        // Daily gives a yyyyMMdd string, Monthly yyyyMM and Yearly yyyy. Each matches the key
        // format of its getAxisKey branch.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
    }

    /**
     * Builds one AxisText per bucket from startDate to endDate. It steps through the dates exactly
     * as getAxisKey does, so index i in both lists describes the same bucket. label1 is the short
     * histogram label; label2 is the longer text for the summary date and the record list title.
     * startDate and endDate must already be set, which onCreate does from the arguments.
     */
    private fun getAxisText(): List<AxisText> {
        val axisText = ArrayList<AxisText>()
        val startCalendar = Calendar.getInstance()
        startCalendar.firstDayOfWeek = Calendar.MONDAY
        startCalendar.time = startDate!!
        val endCalendar = Calendar.getInstance()
        endCalendar.firstDayOfWeek = Calendar.MONDAY
        endCalendar.time = endDate!!
        when (timeType) {
            StatTimeType.Daily -> {
                val formatter = SimpleDateFormat("M/d", Locale.getDefault())
                val todayCalendar = Calendar.getInstance()
                // Walks one day at a time and includes the end day itself, so a range of one day
                // yields one label. The bucket for the current day gets the localized today string
                // instead of its M/d date.
                while (!startCalendar.afterDay(endCalendar)) {
                    val label1 = if (startCalendar.isSameDay(todayCalendar)) {
                        getString(R.string.r_today)
                    } else {
                        formatter.format(startCalendar.time)
                    }
                    // label2 keeps the year, for the summary panel and list title, while label1
                    // stays short enough for the axis.
                    val label2 = startCalendar.time.format("yyyy/M/d")
                    axisText.add(AxisText(label1, label2))
                    startCalendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }

            // Weekly buckets start on the Monday of the week that contains startDate, which can be
            // before startDate. The loop continues while that Monday is not after the end day. A
            // week that begins on or before endDate is therefore included in full, even if it runs
            // past endDate.
            StatTimeType.Weekly -> {
                val formatter = SimpleDateFormat("M/d", Locale.getDefault())
                val weekStartCalendar = Calendar.getInstance().apply {
                    firstDayOfWeek = Calendar.MONDAY
                    time = startDate!!
                    set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                }
                val weekEndCalendar = Calendar.getInstance().apply {
                    firstDayOfWeek = Calendar.MONDAY
                    time = startDate!!
                    set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                }
                while (!weekStartCalendar.afterDay(endCalendar)) {
                    val today = Calendar.getInstance()
                    // The current week is labelled by the localized this-week string. Every other
                    // week shows its Monday and Sunday in M/d form. label1 and label2 are the
                    // same.
                    val label = if (today.isContainDay(weekStartCalendar, weekEndCalendar)) {
                        getString(R.string.r_this_week)
                    } else {
                        "${formatter.format(weekStartCalendar.time)}-${
                            formatter.format(weekEndCalendar.time)
                        }"
                    }
                    axisText.add(AxisText(label, label))
                    // Both calendars advance together by one week, so each pair always spans
                    // Monday to the following Sunday.
                    weekStartCalendar.add(Calendar.WEEK_OF_YEAR, 1)
                    weekEndCalendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
            }

            StatTimeType.Monthly -> {
                val formatter = SimpleDateFormat("yyyy/MM", Locale.getDefault())
                val todayCalendar = Calendar.getInstance()
                // Walks one month at a time up to and including the end month. The start calendar
                // keeps startDate's day of month while it moves.
                while (!startCalendar.afterMonth(endCalendar)) {
                    val label1 = if (startCalendar.isSameMonth(todayCalendar)) {
                        getString(R.string.r_this_month)
                    } else {
                        // Calendar.MONTH counts from 0, so the +1 turns January's 0 into the 1
                        // passed to the month string.
                        getString(R.string.r_month1, startCalendar.get(Calendar.MONTH) + 1)
                    }
                    // label2 shows year and month as yyyy/MM, so the panel can tell apart the same
                    // month in different years. The current month uses the this-month string in
                    // both labels.
                    val label2 = if (startCalendar.isSameMonth(todayCalendar)) {
                        getString(R.string.r_this_month)
                    } else {
                        formatter.format(startCalendar.time)
                    }
                    axisText.add(AxisText(label1, label2))
                    startCalendar.add(Calendar.MONTH, 1)
                }
            }

            StatTimeType.Yearly -> {
                val todayCalendar = Calendar.getInstance()
                // Walks one year at a time up to and including the end year. The current year gets
                // the this-year string; the others pass their year number to r_year1.
                while (!startCalendar.afterYear(endCalendar)) {
                    val label = if (startCalendar.isSameYear(todayCalendar)) {
                        getString(R.string.r_this_year)
                    } else {
                        getString(R.string.r_year1, startCalendar.get(Calendar.YEAR))
                    }
                    axisText.add(AxisText(label, label))
                    startCalendar.add(Calendar.YEAR, 1)
                }
            }

            else -> {}
        }
        return axisText
    }

    /**
     * Builds one AxisKey per bucket, matching getAxisText step for step. Each key is compared with
     * a stat's time_format to find that bucket's totals. Each key's start and end dates become the
     * histogram item's range, which is later passed to loadRecordList for the record list.
     * startDate and endDate must be non-null.
     */
    private fun getAxisKey(): List<AxisKey> {
        val axisKey = ArrayList<AxisKey>()
        val startCalendar = Calendar.getInstance()
        startCalendar.firstDayOfWeek = Calendar.MONDAY
        startCalendar.time = startDate!!
        val endCalendar = Calendar.getInstance()
        endCalendar.firstDayOfWeek = Calendar.MONDAY
        endCalendar.time = endDate!!
        when (timeType) {
            StatTimeType.Daily -> {
                val formatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                while (!startCalendar.afterDay(endCalendar)) {
                    val key = formatter.format(startCalendar.time)
                    // For a daily bucket, the start and end are the same instant, carrying the
                    // time of day from startDate. The date range is left to loadRecordList.
                    axisKey.add(AxisKey(key, startCalendar.time, startCalendar.time))
                    startCalendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }

            // Uses the same Monday-anchored walk as the weekly branch of getAxisText. The key is
            // the yyyyMMdd dates of the Monday and Sunday joined by a comma, matching
            // getTodayKey's weekly form.
            StatTimeType.Weekly -> {
                val formatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                val weekStartCalendar = Calendar.getInstance().apply {
                    firstDayOfWeek = Calendar.MONDAY
                    time = startDate!!
                    set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                }
                val weekEndCalendar = Calendar.getInstance().apply {
                    firstDayOfWeek = Calendar.MONDAY
                    time = startDate!!
                    set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                }
                while (!weekStartCalendar.afterDay(endCalendar)) {
                    val key =
                        "${formatter.format(weekStartCalendar.time)},${formatter.format(weekEndCalendar.time)}"
                    axisKey.add(AxisKey(key, weekStartCalendar.time, weekEndCalendar.time))
                    weekStartCalendar.add(Calendar.WEEK_OF_YEAR, 1)
                    weekEndCalendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
            }

            // Monthly keys are yyyyMM. Each bucket's range runs from day 1 to the month's real
            // last day: getActualMaximum gives 28 or 29 for February and 30 or 31 otherwise. Only
            // the date field changes, so the time of day from startDate is kept.
            StatTimeType.Monthly -> {
                val formatter = SimpleDateFormat("yyyyMM", Locale.CHINA)
                while (!startCalendar.afterMonth(endCalendar)) {
                    val key = formatter.format(startCalendar.time)
                    val startDate = Calendar.getInstance().apply {
                        time = startCalendar.time
                        set(Calendar.DATE, 1)
                    }.time
                    val endDate = Calendar.getInstance().apply {
                        time = startCalendar.time
                        set(Calendar.DATE, getActualMaximum(Calendar.DATE))
                    }.time
                    axisKey.add(AxisKey(key, startDate, endDate))
                    startCalendar.add(Calendar.MONTH, 1)
                }
            }

            // Yearly keys are yyyy. Each bucket runs from January 1 (month 0) to the last day of
            // December (month 11), taking the year from the walking calendar.
            StatTimeType.Yearly -> {
                val formatter = SimpleDateFormat("yyyy", Locale.CHINA)
                while (!startCalendar.afterYear(endCalendar)) {
                    val key = formatter.format(startCalendar.time)
                    val startDate = Calendar.getInstance().apply {
                        time = startCalendar.time
                        set(Calendar.MONTH, 0)
                        set(Calendar.DATE, 1)
                    }.time
                    val endDate = Calendar.getInstance().apply {
                        time = startCalendar.time
                        set(Calendar.MONTH, 11)
                        set(Calendar.DATE, getActualMaximum(Calendar.DATE))
                    }.time
                    axisKey.add(AxisKey(key, startDate, endDate))
                    startCalendar.add(Calendar.YEAR, 1)
                }
            }

            else -> {}
        }
        return axisKey
    }

    /**
     * Called from outside this fragment to ask for the next record page. Auto load-more is off, so
     * putting the module into its loading state is what runs the load-more listener set in
     * onViewCreated. Nothing happens once loadMoreEnd has marked the last page.
     */
    fun onLoaderMore() {
        if (mAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
            mAdapter.loadMoreModule.loadMoreToLoading()
        }
    }

    /**
     * Reads the arguments before any view exists, so initData can start loading while the view is
     * still being built. If the bundle has no startDate or endDate, getLong returns 0, which gives
     * an epoch date, not null. If there are no arguments at all, the fields stay null and nothing
     * loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceType = PlayType.parse(it.getString("deviceType") ?: "")
            startDate = Date(it.getLong("startDate"))
            endDate = Date(it.getLong("endDate"))
            timeType = StatTimeType.parse(it.getString("timeType") ?: "")
        }
        // These local copies let the null checks smart-cast the mutable properties, so initData
        // gets non-null values.
        val deviceType = deviceType
        val startDate = startDate
        val endDate = endDate
        val timeType = timeType
        if (deviceType != null && startDate != null && endDate != null && timeType != null) {
            // The Completable's result is ignored. The statList observer picks up the data, and a
            // failure is only printed. The Disposable is passed to addSubscription so the base
            // fragment can track it.
            mViewModel.initData(deviceType, startDate, endDate, timeType).subscribe(object :
                CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
        }
    }

    /**
     * Chooses the summary panel layout from the device type and period type, inflates it from the
     * ViewStub, and binds it. It then observes selectedHistogramItem so each bar choice refills
     * the panel from that bar's ItemViewHolder tag. A ViewStub can be inflated only once, so this
     * must run once per view. Device and period combinations without a branch inflate no panel.
     */
    private fun inflateViewStub() {
        when (deviceType) {
            PlayType.ALL -> {
                when (timeType) {
                    StatTimeType.Daily -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_summary_daily)
                        val binding = StubMotionSummaryDailyBinding.bind(mBinding.viewStub.inflate())
                        // The posted Pair holds the bar index and its histogram item. A tag that
                        // is not an ItemViewHolder, or a bar with no stat, shows "0" in every
                        // value field. The date comes from label2 at the same index.
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.durationTime.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.calorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.motionTimes.setValue(
                                itemViewHolder?.state?.total_motion_times?.toString() ?: "0"
                            )
                        }
                    }

                    // Weekly and monthly share one layout for all devices. It adds total days and
                    // average daily duration in place of the daily motion count.
                    StatTimeType.Weekly, StatTimeType.Monthly -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_summary_w_m)
                        val binding = StubMotionSummaryWMBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.durationTime.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.calorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.totalDays.setValue(
                                itemViewHolder?.state?.total_days?.toString() ?: "0"
                            )
                            binding.avgDayDuration.setValue(
                                itemViewHolder?.state?.avg_day_duration?.toString() ?: "0"
                            )
                        }
                    }

                    else -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_summary_w_m_y)
                        val binding = StubMotionSummaryWMYBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.durationTime.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.calorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.totalDays.setValue(
                                itemViewHolder?.state?.total_days?.toString() ?: "0"
                            )
                            binding.avgDayDuration.setValue(
                                itemViewHolder?.state?.avg_day_duration?.toString() ?: "0"
                            )
                            binding.maxPersistDays.setValue(
                                itemViewHolder?.state?.max_persist_days?.toString() ?: "0"
                            )
                        }
                    }
                }
            }

            // Skis panels use a separate layout for each period type, adding the ski count,
            // skis_total_skis_times. The yearly layout also shows max_persist_days.
            PlayType.Skis -> {
                when (timeType) {
                    StatTimeType.Daily -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_skis_summary_daily)
                        val binding =
                            StubMotionSkisSummaryDailyBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.durationTime.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.calorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.skisTotalSkisTimes.setValue(
                                itemViewHolder?.state?.skis_total_skis_times?.toString() ?: "0"
                            )
                            binding.totalMotionTimes.setValue(
                                itemViewHolder?.state?.total_motion_times?.toString() ?: "0"
                            )
                        }
                    }

                    StatTimeType.Weekly -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_skis_summary_weekly)
                        val binding =
                            StubMotionSkisSummaryWeeklyBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.totalDuration.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.totalCalorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.skisTotalSkisTimes.setValue(
                                itemViewHolder?.state?.skis_total_skis_times?.toString() ?: "0"
                            )
                            binding.totalDays.setValue(
                                itemViewHolder?.state?.total_days?.toString() ?: "0"
                            )
                            binding.avgDayDuration.setValue(
                                itemViewHolder?.state?.avg_day_duration?.toString() ?: "0"
                            )
                        }
                    }

                    StatTimeType.Monthly -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_skis_summary_m)
                        val binding =
                            StubMotionSkisSummaryMBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.skisTotalSkisTimes.setValue(
                                itemViewHolder?.state?.skis_total_skis_times?.toString() ?: "0"
                            )
                            binding.totalDuration.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.totalCalorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.totalDays.setValue(
                                itemViewHolder?.state?.total_days?.toString() ?: "0"
                            )
                            binding.avgDayDuration.setValue(
                                itemViewHolder?.state?.avg_day_duration?.toString() ?: "0"
                            )
                        }
                    }

                    StatTimeType.Yearly -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_skis_summary_y)
                        val binding =
                            StubMotionSkisSummaryYBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.skisTotalSkisTimes.setValue(
                                itemViewHolder?.state?.skis_total_skis_times?.toString() ?: "0"
                            )
                            binding.totalDuration.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.totalCalorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.totalDays.setValue(
                                itemViewHolder?.state?.total_days?.toString() ?: "0"
                            )
                            binding.avgDayDuration.setValue(
                                itemViewHolder?.state?.avg_day_duration?.toString() ?: "0"
                            )
                            binding.maxPersistDays.setValue(
                                itemViewHolder?.state?.max_persist_days?.toString() ?: "0"
                            )
                        }
                    }

                    else -> {}
                }
            }

            // The three machine types share the bike layouts, which show bicycle_total_distance. A
            // play type not listed here inflates no panel.
            PlayType.Bike,
            PlayType.Elliptic,
            PlayType.Rower -> {
                when (timeType) {
                    StatTimeType.Daily -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_bike_summary_daily)
                        val binding = StubMotionBikeSummaryDailyBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.durationTime.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.calorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.bikeTotalDistance.setValue(
                                itemViewHolder?.state?.bicycle_total_distance?.toString() ?: "0"
                            )
                            binding.totalMotionTimes.setValue(
                                itemViewHolder?.state?.total_motion_times?.toString() ?: "0"
                            )
                        }
                    }

                    StatTimeType.Weekly -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_bike_summary_weekly)
                        val binding = StubMotionBikeSummaryWeeklyBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.totalDuration.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.totalCalorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.bikeTotalDistance.setValue(
                                itemViewHolder?.state?.bicycle_total_distance?.toString() ?: "0"
                            )
                            binding.totalDays.setValue(
                                itemViewHolder?.state?.total_days?.toString() ?: "0"
                            )
                            binding.avgDayDuration.setValue(
                                itemViewHolder?.state?.avg_day_duration?.toString() ?: "0"
                            )
                        }
                    }

                    StatTimeType.Monthly -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_bike_summary_m)
                        val binding = StubMotionBikeSummaryMBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.bikeTotalDistance.setValue(
                                itemViewHolder?.state?.bicycle_total_distance?.toString() ?: "0"
                            )
                            binding.totalDuration.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.totalCalorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.totalDays.setValue(
                                itemViewHolder?.state?.total_days?.toString() ?: "0"
                            )
                            binding.avgDayDuration.setValue(
                                itemViewHolder?.state?.avg_day_duration?.toString() ?: "0"
                            )
                        }
                    }

                    StatTimeType.Yearly -> {
                        mBinding.viewStub.setLayoutResource(R.layout.stub_motion_bike_summary_y)
                        val binding = StubMotionBikeSummaryYBinding.bind(mBinding.viewStub.inflate())
                        mViewModel.selectedHistogramItem.observe(viewLifecycleOwner) {
                            val itemViewHolder = (it?.second?.getTag<Any>() as? ItemViewHolder)
                            binding.bikeTotalDistance.setValue(
                                itemViewHolder?.state?.bicycle_total_distance?.toString() ?: "0"
                            )
                            binding.totalDuration.setValue(
                                itemViewHolder?.state?.total_duration?.toString() ?: "0"
                            )
                            binding.date.text = mAxisTexts?.get(it.first)?.label2 ?: ""
                            binding.totalCalorie.setValue(
                                itemViewHolder?.state?.total_calorie?.toString() ?: "0"
                            )
                            binding.totalDays.setValue(
                                itemViewHolder?.state?.total_days?.toString() ?: "0"
                            )
                            binding.avgDayDuration.setValue(
                                itemViewHolder?.state?.avg_day_duration?.toString() ?: "0"
                            )
                            binding.maxPersistDays.setValue(
                                itemViewHolder?.state?.max_persist_days?.toString() ?: "0"
                            )
                        }
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Must run in this order: the panel observer is registered first, then the histogram is
     * filled, then the list and its paging are set up.
     */
    @Suppress("INVISIBLE_SETTER")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the panel observer before the histogram gets values, so the panel fills on the
        // first selection.
        inflateViewStub()
        // Rebuilds the whole histogram on each stats emission. Axis keys and labels are
        // recomputed, and each bucket takes the first stat whose time_format equals its key.
        // Buckets with no stat still get a zero bar with an empty ItemViewHolder, so bar i always
        // lines up with mAxisTexts[i].
        mViewModel.statList.observe(viewLifecycleOwner) { statList ->
            val valueList = ArrayList<HistogramView.Item>()
            val axisKey = getAxisKey()
            mAxisTexts = getAxisText()
            // The selection defaults to the first bar when no bucket's key equals the current
            // period's key, for example a range wholly in the past.
            var lastSelectIndex = 0
            val todayKey = getTodayKey()
            axisKey.forEachIndexed { index, value ->
                val label = mAxisTexts?.get(index)?.label1 ?: ""
                val stat = statList?.firstOrNull {
                    value.key == it.time_format
                }
                if (value.key == todayKey) {
                    lastSelectIndex = index
                }
                if (stat != null) {
                    valueList.add(
                        HistogramView.Item(
                            label,
                            stat.total_duration.toFloat(),
                            ItemViewHolder(stat),
                            value.startDate,
                            value.endDate
                        )
                    )
                } else {
                    valueList.add(
                        HistogramView.Item(
                            label,
                            0F,
                            ItemViewHolder(),
                            value.startDate,
                            value.endDate
                        )
                    )
                }
            }
            // A missing user setting counts as 0 for both values, which gives a target of 0.
            val dailyMinutes = mViewModel.userSetting?.daily_minutes ?: 0
            val weeklyDays = mViewModel.userSetting?.weekly_days ?: 0
            // The goal line is the daily minutes for Daily, and daily minutes times weekly days
            // for Weekly. For example, 30 and 5 give 150. Monthly and Yearly get no goal.
            val target = when (timeType) {
                StatTimeType.Daily -> {
                    dailyMinutes
                }

                StatTimeType.Weekly -> {
                    dailyMinutes * weeklyDays
                }

                else -> {
                    0F
                }
            }
            // Fixed top values per period type. The weekly 840 is seven times the daily 120. A
            // null timeType falls back to the target.
            val max = when (timeType) {
                StatTimeType.Daily -> {
                    120F
                }

                StatTimeType.Weekly -> {
                    840F
                }

                StatTimeType.Monthly -> {
                    1000F
                }

                StatTimeType.Yearly -> {
                    1200F
                }

                else -> {
                    target.toFloat()
                }
            }
            mBinding.histogramView.setValue(lastSelectIndex, valueList, target.toFloat(), max)
        }
        // Runs when the user picks a bar. The selection is posted to the view model, which
        // refreshes the panel, and page 1 of records for that bar's own date range is requested. A
        // true result leaves load-more open and a false one marks the end. On failure the module
        // shows its failed state, and curPage keeps its old value.
        mBinding.histogramView.setOnValueChangeListener { pos, value ->
            mViewModel.selectedHistogramItem.postValue(Pair(pos, value))
            val deviceType = deviceType
            val startDate = startDate
            val endDate = endDate
            val timeType = timeType
            if (deviceType != null && startDate != null && endDate != null && timeType != null) {
                mViewModel.loadRecordList(
                    deviceType,
                    value.startDate,
                    value.endDate,
                    timeType,
                    1
                ).subscribe(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: Boolean) {
                        // Resets paging for the new bar, so the next load-more asks for page 2.
                        curPage = 1
                        if (t) {
                            mAdapter.loadMoreModule.loadMoreComplete()
                        } else {
                            mAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                })
            }
        }
        mBinding.motionRecordList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mBinding.motionRecordList.addItemDecoration(DividerItemDecoration(requireContext()))
        mBinding.motionRecordList.adapter = mAdapter

        val loadMoreModule = mAdapter.loadMoreModule
        // With auto load-more off, reaching the list end does not load anything. Loading starts
        // when onLoaderMore, or the module itself, enters the loading state.
        loadMoreModule.isAutoLoadMore = false
        // Loads the next page for the bar that is selected now, read straight from the histogram.
        // Nothing loads until a bar has been selected.
        loadMoreModule.setOnLoadMoreListener {
            val selectedValue = mBinding.histogramView.selectedValue
            val deviceType = deviceType
            val startDate = startDate
            val endDate = endDate
            val timeType = timeType
            if (selectedValue != null && deviceType != null && startDate != null && endDate != null && timeType != null) {
                mViewModel.loadRecordList(
                    deviceType,
                    selectedValue.startDate,
                    selectedValue.endDate,
                    timeType,
                    curPage + 1
                ).subscribe(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: Boolean) {
                        // curPage moves forward only on success, so after a failure the retry asks
                        // for the same page again.
                        curPage++
                        if (t) {
                            mAdapter.loadMoreModule.loadMoreComplete()
                        } else {
                            mAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                })
            }
        }
        // This layout shows when the selected range has no records.
        mAdapter.setEmptyView(R.layout.layout_empty_motion_record)
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.data[position]
            // play_type: 2 bike, 3 elliptic, 4 rower, anything else uses the generic detail page
            when (item.play_type) {
                2 -> {
                    // Each detail route gets the record's seq_num. The play type only decides
                    // which detail screen opens.
                    ARouter.getInstance().build(RouteTable().buildBikeMotionDetail(item.seq_num))
                        .navigation()
                }
                3 -> {
                    ARouter.getInstance().build(RouteTable().buildEllipticMotionDetail(item.seq_num))
                        .navigation()
                }
                4 -> {
                    ARouter.getInstance().build(RouteTable().buildRowerMotionDetail(item.seq_num))
                        .navigation()
                }
                else -> {
                    ARouter.getInstance().build(RouteTable().buildMotionDetail(item.seq_num))
                        .navigation()
                }
            }
        }
        // Shows the records for the selected bar under a title built from that bar's label2.
        // Results that arrive before any selection has been posted are ignored. A null list clears
        // the adapter.
        mViewModel.selectedRecordResultList.observe(viewLifecycleOwner) {
            val selectedInfo = mViewModel.selectedHistogramItem.value ?: return@observe
            val index = selectedInfo.first
            mBinding.motionRecordTitle.text =
                getString(R.string.r_motion_record_title, mAxisTexts?.get(index)?.label2 ?: "")
            mAdapter.setList(it?.toMutableList() ?: ArrayList())

            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * One histogram bucket. The key is matched to a stat's time_format, and startDate and endDate
     * bound the records queried for that bucket.
     */
    data class AxisKey(
        val key: String,
        val startDate: Date,
        val endDate: Date,
    )

    /**
     * label1 is the short text under a histogram bar. label2 is the fuller date used in the
     * summary panel and the record list title.
     */
    data class AxisText(
        val label1: String,
        val label2: String,
    )
}
