/*
 * Shows the motion record tab: lifetime totals, a device tab strip, the weekly goal panel, an
 * unclaimed-data entry and a paged list of motion records. All data comes from MotionRecordVModel,
 * whose LiveData fields are observed in onViewCreated and written straight into the views. Loads
 * are Rx Singles that emit whether more pages exist; each subscription is registered with
 * addSubscription, and its result drives the record adapter's load-more state. curPage tracks the
 * last loaded page and is shared by the full reloads, the date-range change and load-more. The
 * device tabs live in mDeviceList, which sortBleDevice reorders from BLE connection state and a
 * saved preference.
 */
package com.nornelor.module.motionrecord.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.format_yyyyMMdd
import com.nornelor.feature.base.fragmentNavigation
import com.nornelor.feature.base.module.record.PlayType
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.feature.base.widget.DividerItemDecoration
import com.nornelor.feature.base.widget.MListener
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.adapter.RecordListAdapter
import com.nornelor.module.motionrecord.cloud.model.response.UserSetting
import com.nornelor.module.motionrecord.databinding.FragmentRecordTabBinding
import com.nornelor.module.motionrecord.vmodel.MotionRecordVModel
import com.nornelor.widget.DateRangeChangedListener
import com.nornelor.widget.MotionGoalView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Date

class RecordFragment : BaseViewBindingFragment<FragmentRecordTabBinding>() {
    /**
     * Created on first access and scoped to this fragment, so every observer and load below shares
     * one view model instance.
     */
    private val mViewModel:MotionRecordVModel by lazy { ViewModelProvider(this)[MotionRecordVModel::class.java] }
    private val mRecordAdapter:RecordListAdapter = RecordListAdapter(null)
    /**
     * Backing list of mDeviceAdapter; it is mutated in place and then the adapter is notified, so
     * positions in click handlers always index this same list.
     */
    private val mDeviceList:MutableList<ItemDevice> = mutableListOf()
    private val mDeviceAdapter:DeviceAdapter = DeviceAdapter(mDeviceList)

    companion object{
        // Request code sent with the goal setting navigation and matched again in
        // onActivityResult.
        const val REQ_MOTION_GOAL_SETTING = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to the fragment's lifecycle rather than the view's, so tab reordering follows
        // connection changes while the fragment exists.
        LiveEventBus.get<Any>("MSG_BLE_CONNECTED_CHANGED").observe(this){
            sortBleDevice()
        }
        // Each tab starts with the value "0" until allStatInfo fills in the real totals; the last
        // argument differs per tab.
        mDeviceList.add(ItemDevice(getString(com.nornelor.feature.base.R.string.b_bike), BleDevice.BIKE, "0", getString(R.string.r_kilometre), 1))
        mDeviceList.add(ItemDevice(getString(com.nornelor.feature.base.R.string.b_circle_trainer), BleDevice.Elliptic, "0", getString(R.string.r_kilometre), 2))
        mDeviceList.add(ItemDevice(getString(com.nornelor.feature.base.R.string.b_rower), BleDevice.Rower, "0", getString(R.string.r_kilometre), 3))
        mDeviceList.add(ItemDevice(getString(com.nornelor.feature.base.R.string.b_sliding), BleDevice.SLIDE, "0", getString(R.string.r_times), 4))
    }

    /**
     * Last record page loaded successfully. Full reloads and range changes reset it to 1, and
     * load-more advances it only on success.
     */
    private var curPage = 0

    /**
     * Loads all data for a seven-day window starting at the goal panel's start date, requesting
     * page 1. Example: a start on a Monday gives an end six days later, on the following Sunday.
     */
    private fun initData():Single<Boolean>{
        val start = try{
            mBinding.motionGoalPanelView.startDate
        }catch (e:UninitializedPropertyAccessException){
            Calendar.getInstance().run {
                this.firstDayOfWeek = Calendar.MONDAY
                // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday resolves
                // within the current week. On a Sunday this moves back six days, not forward one.
                this.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY)
                this.time
            }
        }
        return mViewModel.loadAllData(start, Calendar.getInstance().run {
            this.time = start
            this.add(Calendar.DAY_OF_MONTH, 6)
            this.time
        },1)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the whole screen reloads whenever the fragment returns to the
        // foreground.
        initData().subscribe(object: SingleObserver<Boolean>{
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(hasMore: Boolean) {
                // Page 1 was just loaded, so the next load-more requests page 2.
                curPage = 1
                // loadMoreComplete keeps load-more available; loadMoreEnd marks the list finished,
                // which also blocks the scroll trigger below.
                if (hasMore){
                    mRecordAdapter.loadMoreModule.loadMoreComplete()
                }else{
                    mRecordAdapter.loadMoreModule.loadMoreEnd()
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                FedToast.toastMessage(e.message?:getString(com.nornelor.feature.base.R.string.b_fetch_data_failure))
                mRecordAdapter.loadMoreModule.loadMoreFail()
            }
        })
        // A hidden fragment does not report itself visible on start.
        if (!isHidden){
            onFragmentVisible()
        }
    }

    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["record_page"])
    override fun onFragmentVisible() {
        super.onFragmentVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF7514"))
        // Same reload as onStart, but both outcomes also clear the refreshing spinner.
        mBinding.refreshLayout.setOnRefreshListener {
            initData().subscribe(object : SingleObserver<Boolean>{
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(hasMore: Boolean) {
                    mBinding.refreshLayout.isRefreshing = false
                    curPage = 1
                    if (hasMore){
                        mRecordAdapter.loadMoreModule.loadMoreComplete()
                    }else{
                        mRecordAdapter.loadMoreModule.loadMoreEnd()
                    }
                }

                override fun onError(e: Throwable) {
                    mBinding.refreshLayout.isRefreshing = false
                    e.printStackTrace()
                    FedToast.toastMessage(e.message?:getString(com.nornelor.feature.base.R.string.b_fetch_data_failure))
                    mRecordAdapter.loadMoreModule.loadMoreFail()
                }
            })
        }

        // The list sits inside a nested scroll view and auto load-more is off. Reaching the bottom
        // therefore puts the module into loading state manually, which runs the load-more
        // listener. This is skipped once loading has ended.
        mBinding.nestedScrollView.setMlistener(object : MListener{
            override fun onMyScroll(toBottom: Boolean) {
                 if (toBottom && mRecordAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End){
                    mRecordAdapter.loadMoreModule.loadMoreToLoading()
                }
            }

        })

        mBinding.tvSummaryMotion.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildMotionSummaryUri(PlayType.ALL.value)).navigation()
        }
        mBinding.tvAdjustGoal.setOnClickListener {
            val userSetting = mViewModel.userSetting.value
            // Without a loaded setting, the goal screen opens with 4 days per week and 45 minutes
            // per day. onActivityResult uses the same defaults.
            ARouter.getInstance().fragmentNavigation(this, RouteTable().buildMotionGoalSettingUri(userSetting?.weekly_days?:4,userSetting?.daily_minutes?:45), REQ_MOTION_GOAL_SETTING)
        }
        mBinding.deviceRecyclerView.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)
        mBinding.deviceRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration(){
            // Spacing between the device tabs
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only tabs after the first get a 10 dp left gap, converted to pixels. At density
                // 3 that is 30 px.
                if (parent.getChildAdapterPosition(view) > 0){
                    outRect.left = (10 * view.resources.displayMetrics.density).toInt()
                }
            }
        })
        mBinding.deviceRecyclerView.adapter = mDeviceAdapter
        // Maps the clicked tab's device type to the matching play type for the summary screen.
        mDeviceAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build(RouteTable().buildMotionSummaryUri(when(mDeviceList[position].bleDevice){
                BleDevice.Elliptic->PlayType.Elliptic.value
                BleDevice.BIKE->PlayType.Bike.value
                BleDevice.Rower->PlayType.Rower.value
                BleDevice.SLIDE->PlayType.Skis.value
            })).navigation()
        }
        mBinding.dataClaimLayout.setOnClickListener {
            ARouter.getInstance().build(RouteTable().buildDataClaim()).navigation()
        }

        mViewModel.unClaimedDataCount.observe(viewLifecycleOwner){
            // A null, blank or "0" count shows the grey no-data text. Any other count is inserted
            // into the string and shown in dark text with a leading dot icon.
            if (it.isNullOrBlank() || it == "0"){
                mBinding.dataClaim.text = getString(R.string.r_no_unclaimed_data)
                mBinding.dataClaim.setTextColor(Color.parseColor("#999999"))
                mBinding.dataClaim.textSize = 16f
                mBinding.dataClaim.setCompoundDrawablesWithIntrinsicBounds(0,0,com.nornelor.feature.base.R.drawable.b_ic_form_clickable,0)
            }else{
                mBinding.dataClaim.text = getString(R.string.r_tiao, it)
                mBinding.dataClaim.setTextColor(Color.parseColor("#222222"))
                mBinding.dataClaim.textSize = 16f
                mBinding.dataClaim.setCompoundDrawablesWithIntrinsicBounds(R.drawable.r_circle_fa6400,0,com.nornelor.feature.base.R.drawable.b_ic_form_clickable,0)
            }
        }

        mViewModel.allStatInfo.observe(viewLifecycleOwner){
            mBinding.totalMotionMinute.text = (it?.total_duration?:0).toString()
            mBinding.cumulativeDays.text = getString(R.string.r_total_num_day, it?.total_days?:0)
            mBinding.continueDays.text = getString(R.string.r_max_persist_days, it?.max_persist_days?:0)
            // Device tab values are overwritten in place from the stats, so the adapter must be
            // notified afterwards.
            mDeviceList.forEach { r ->
                when(r.bleDevice){
                    BleDevice.Elliptic->{
                        r.value = it.elliptical_total_distance.toString()
                    }
                    BleDevice.BIKE->{
                        r.value = it.bicycle_total_distance.toString()
                    }
                    BleDevice.Rower->{
                        r.value = it.rower_total_distance.toString()
                    }
                    BleDevice.SLIDE->{
                        r.value = it.skis_total_skis_times.toString()
                    }
                }
            }
            mDeviceAdapter.notifyDataSetChanged()
        }

        // A null setting shows 0 for both goals.
        mViewModel.userSetting.observe(viewLifecycleOwner){
            mBinding.goalWeeklyDay.text = getString(R.string.r_target_num_day, it?.weekly_days?:0)
            mBinding.goalDailyMinute.text = getString(R.string.r_daily_motion_time,it?.daily_minutes?:0)
        }

        mViewModel.targetStatusList.observe(viewLifecycleOwner){
            // Starts with seven UNSTART entries, one per day. A null status list leaves all days at
            // UNSTART.
            val list = mutableListOf<Int>().apply {
                for (i in 0 until 7){
                    add(MotionGoalView.UNSTART)
                }
            }
            if (it != null){
                val start = mBinding.motionGoalPanelView.startDate
                // Day i is the panel start plus i days; for example, i = 2 is two days after
                // start. It is matched against records by its yyyyMMdd string.
                for (i in 0 until 7){
                    val targetDate = Calendar.getInstance().run {
                        this.time = start
                        this.add(Calendar.DAY_OF_MONTH, i)
                        this.time
                    }
                    val dateStr = targetDate.format_yyyyMMdd()
                    val data = it.firstOrNull { r-> r.date == dateStr  }
                    if (data != null){
                        // UNCOMPLETE means a record with status 0, and COMPLETE means any other
                        // status. Only the first record for a date is used.
                        list[i] = if (data.status == 0) MotionGoalView.UNCOMPLETE else MotionGoalView.COMPLETE
                    }else{
                        list[i] = MotionGoalView.UNSTART
                    }
                }
            }
            // The panel always receives exactly seven states.
            mBinding.motionGoalPanelView.goalList = list
        }

        mBinding.motionGoalPanelView.setOnDateRangeChangedListener(object : DateRangeChangedListener{
            // The range is inclusive. With days = 7, the end is start plus 6 days.
            override fun onChange(start: Date, days: Int) {
                val end = Calendar.getInstance().run {
                    this.time = start
                    this.add(Calendar.DAY_OF_MONTH, days - 1)
                    this.time
                }
                // Only the record list reloads here, from page 1; totals and goal status are left
                // as they are.
                mViewModel.loadRecordList(start.format_yyyyMMdd(), end.format_yyyyMMdd(), 1).subscribe(object : SingleObserver<Boolean>{
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(hasMore: Boolean) {
                        curPage = 1
                        if (hasMore){
                            mRecordAdapter.loadMoreModule.loadMoreComplete()
                        }else{
                            mRecordAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        FedToast.toastMessage(e.message?:getString(com.nornelor.feature.base.R.string.b_fetch_data_failure))
                        mRecordAdapter.loadMoreModule.loadMoreFail()
                    }
                })
            }
        })


        mViewModel.recordStatInfo.observe(viewLifecycleOwner){
            // Skipped entirely when the panel has no content view. A null stat shows 0 for both
            // fields.
            mBinding.motionGoalPanelView.contentView?.run {
                val tvWeeklyAccMinute = this.findViewById<TextView>(R.id.weekly_minute)
                val tvWeeklyCalorie = this.findViewById<TextView>(R.id.weekly_calorie)
                tvWeeklyAccMinute.text = (it?.total_duration?:0).toString()
                tvWeeklyCalorie.text = (it?.total_calorie?:0).toString()
            }
        }

        mBinding.motionRecordList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding.motionRecordList.addItemDecoration(DividerItemDecoration(requireContext()))
        mBinding.motionRecordList.adapter = mRecordAdapter
        mRecordAdapter.setEmptyView(R.layout.layout_empty_motion_record)
        // Load-more only starts from the nested scroll listener above, not automatically from the
        // adapter.
        mRecordAdapter.loadMoreModule.isAutoLoadMore = false
        // Requests the page after curPage within the panel's current date range. curPage is not
        // changed on failure, so a retry asks for the same page again.
        mRecordAdapter.loadMoreModule.setOnLoadMoreListener {
            val start = mBinding.motionGoalPanelView.startDate
            val end = mBinding.motionGoalPanelView.endDate
            mViewModel.loadRecordList(start.format_yyyyMMdd(), end.format_yyyyMMdd(), curPage + 1).subscribe(
                object : SingleObserver<Boolean>{
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(hasMore: Boolean) {
                        curPage++
                        if (hasMore){
                            mRecordAdapter.loadMoreModule.loadMoreComplete()
                        }else{
                            mRecordAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mRecordAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            )
        }

        mViewModel.recordResultList.observe(viewLifecycleOwner){
            // Replaces the whole list. A null result clears it, which shows the empty view.
            mRecordAdapter.setList(it?.toMutableList()?: mutableListOf())
        }

        mRecordAdapter.setOnItemClickListener { _, _, position ->
            val data = mRecordAdapter.data[position]
            // Play types 1 to 4 each open their own detail screen; any other value does nothing on
            // click.
            when(data.play_type){
                1->{
                    ARouter.getInstance().build(RouteTable().buildMotionDetail(data.seq_num)).navigation()
                }
                2->{
                    ARouter.getInstance().build(RouteTable().buildBikeMotionDetail(data.seq_num)).navigation()

                }
                3->{
                    ARouter.getInstance().build(RouteTable().buildEllipticMotionDetail(data.seq_num)).navigation()

                }
                4->{
                    ARouter.getInstance().build(RouteTable().buildRowerMotionDetail(data.seq_num)).navigation()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_MOTION_GOAL_SETTING && resultCode == Activity.RESULT_OK && data != null){
            // Missing extras fall back to 4 days and 45 minutes, matching the defaults used when
            // opening the screen.
            val dayPerWeek = data.getIntExtra("dayPerWeek", 4)
            val minutePerDay = data.getIntExtra("minutePerDay", 45)
            // Only the local LiveData is updated, with minutes first and days second. Its observer
            // then refreshes the goal texts.
            mViewModel.userSetting.postValue(UserSetting(minutePerDay, dayPerWeek))
        }
    }

    /**
     * Device types requested from the BLE service; getBleManager in sortBleDevice iterates the
     * managers for these.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.SLIDE,
                BleDevice.BIKE,
                BleDevice.Elliptic,
                BleDevice.Rower)
    }

    override fun enableBleManager(): Boolean {
        return true
    }

    /**
     * Sorting waits for the service, since connection state is read from its managers.
     */
    override fun onServiceConnected(bleManager: IBleManager) {
        sortBleDevice()
    }

    // Connected devices move to the front; with none connected, the remembered first tab does
    fun sortBleDevice(){
        // Stays true only if no manager reports a connection.
        var hasNonConnected = true
        for (bleManager in getBleManager()){
            // Each connected device is moved to the front in turn. With several connected, the one
            // processed last ends up first and is the one saved.
            if (bleManager.isConnected()){
                mDeviceList.firstOrNull {r->
                    r.bleDevice == bleManager.getBleDeviceType()
                }?.apply {
                    this@RecordFragment.updateFirstTab(this)
                }
                hasNonConnected = false
            }
        }

        if (hasNonConnected){
            // Restores the list to ItemDevice's own ordering, then moves the saved tab to the
            // front. If no tab name matches the preference, the sorted order stays.
            mDeviceList.sort()
            val firstTab = defaultPrefs.getString("first_tab", "")
            mDeviceList.firstOrNull {r->
                r.bleDevice.name == firstTab
            }?.apply {
                this@RecordFragment.updateFirstTab(this)
            }
        }
        mDeviceAdapter.notifyDataSetChanged()
    }

    private fun updateFirstTab(tab:ItemDevice){
        // Moves the tab to index 0 and stores its device name, so it leads the strip the next time
        // no device is connected.
        mDeviceList.remove(tab)
        mDeviceList.add(0, tab)
        defaultPrefs.put("first_tab", tab.bleDevice.name)

    }
}
