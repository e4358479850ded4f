/*
 * Shows the rower home tab: a pull-to-refresh page with a free-mode entry and course sections
 * loaded through RowerHomeVModel. onViewCreated wires the refresh controls and starts the first
 * load. loadData checks the network, runs the view model's initData and switches between loading,
 * error and content views. The courseList LiveData feeds CourseSectionAdapter, which shows the
 * first section as a horizontal strip and each later section as a vertical list whose paging is
 * started when the outer scroll view reaches the bottom. Each time the fragment becomes visible, a
 * firmware check for the connected rower is posted 500 ms later, and onStop cancels it.
 */
package com.nornelor.module.main.home.rower.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.DeviceInfo
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.displayCourseImage
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.module.course.CourseSection
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.device.IDeviceModule
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.feature.base.widget.MListener
import com.nornelor.module.main.R
import com.nornelor.module.main.databinding.FragmentRowerHomeTabBinding
import com.nornelor.module.main.databinding.RowerCourseListSectionItemBinding
import com.nornelor.module.main.databinding.RowerHorizontalCourseListItemBinding
import com.nornelor.module.main.databinding.RowerVerticalCourseListItemBinding
import com.nornelor.module.main.home.rower.viewmodel.RowerHomeVModel
import com.nornelor.module.main.tab.HomeTabActivity
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RowerHomeFragment : BaseViewBindingFragment<FragmentRowerHomeTabBinding>() {
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance survives
     * configuration changes and is created on first access.
     */
    private val mViewModel: RowerHomeVModel by lazy {
        ViewModelProvider(this).get(RowerHomeVModel::class.java)
    }
    /**
     * Holds the adapter of the most recently bound non-first section. The scroll listener in
     * initCourseList starts paging on it, and CourseSectionAdapter replaces it each time it binds
     * another non-first row.
     */
    var mVerticalAdapter: VerticalCourseAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.apply {
            refreshLayout.setColorSchemeColors(Color.parseColor("#FF7514"))
            // Html.fromHtml is used so any markup in the string resource is rendered rather than
            // shown literally.
            emptyView.text.text =
                Html.fromHtml(getString(com.nornelor.feature.base.R.string.b_network_exception))
            // A swipe reloads with init false, so the current content stays on screen while the
            // spinner runs.
            refreshLayout.setOnRefreshListener {
                loadData(false)
            }
            emptyView.refreshRetry.setOnClickListener {
                // The spinner is switched on by hand because a retry tap does not trigger
                // SwipeRefreshLayout's own indicator.
                refreshLayout.isRefreshing = true
                loadData(false)
            }
            // Deferred until the layout is attached so the spinner actually shows. init true also
            // hides both the content and the error view until the load finishes.
            refreshLayout.post {
                refreshLayout.isRefreshing = true
                loadData(true)
            }
        }
        initSportMode()
        initCourseList()
        // Each emission builds a new CourseSectionAdapter, so every section row and its nested
        // adapter is rebuilt on each refresh.
        mViewModel.courseList.observe(viewLifecycleOwner) {
            val adapter = CourseSectionAdapter()
            adapter.setList(it)
            mBinding.recyclerView.adapter = adapter
        }
    }

    override fun initBleService(): Array<BleDevice> {
        // Only the rower service is requested, so getBleManager is only queried with
        // BleDevice.Rower in this fragment.
        return arrayOf(BleDevice.Rower)
    }

    private fun loadData(init: Boolean) {
        // The connectivity check runs when the chain is subscribed. When offline, onError fires
        // and initData is never subscribed. ignoreElement drops initData's value, so only success
        // or failure matters.
        Completable.create { emitter ->
            if (NetworkUtils.isConnected()) {
                emitter.onComplete()
            } else {
                emitter.onError(Exception(getString(com.nornelor.feature.base.R.string.b_network_exception)))
            }
        }.andThen(mViewModel.initData())
            .ignoreElement()
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // onSubscribe is called before the upstream runs, so on the first load both
                    // views are hidden before the network check.
                    if (init) {
                        showContentView(0)
                    }
                    addSubscription(d)
                }

                override fun onComplete() {
                    mBinding.refreshLayout.isRefreshing = false
                    showContentView(2)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mBinding.refreshLayout.isRefreshing = false
                    // Both a missing connection and an initData failure end here, leaving the
                    // error view with its retry button.
                    showContentView(1)
                }
            })
    }

    // 0: loading, 1: empty/error view, 2: content
    internal fun showContentView(visible: Int = 2) {
        // Any value other than 0, 1 or 2 leaves visibility unchanged.
        when (visible) {
            0 -> {
                mBinding.emptyView.root.visibility = View.GONE
                // With both views gone, only the refresh spinner is visible.
                mBinding.contentView.visibility = View.GONE
            }
            1 -> {
                mBinding.emptyView.root.visibility = View.VISIBLE
                mBinding.contentView.visibility = View.GONE
            }
            2 -> {
                mBinding.emptyView.root.visibility = View.GONE
                mBinding.contentView.visibility = View.VISIBLE
            }
        }
    }

    private fun initSportMode() {
        mBinding.freeMode.setOnClickListener {
            val bleManager = getBleManager(BleDevice.Rower)
            // A connected rower goes straight to free mode. Otherwise the chain asks for location
            // and BLE permissions, opens Bluetooth, then opens the scan screen with the free-mode
            // route and the device name.
            if (bleManager != null && bleManager.isConnected()) {
                ARouter.getInstance().build(RouteTable().buildRowerFreeMode()).navigation()
            } else {
                PermissionUtil.requestLocationBlePermissions(
                    requireActivity(),
                    RxPermissions(requireActivity())
                )
                    .andThen(getBleManager(BleDevice.Rower)?.openBle(requireActivity()) ?: Completable.complete())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            ARouter.getInstance().build(
                                RouteTable().buildScanResult(
                                    RouteTable().buildRowerFreeMode().toString(),
                                    BleDevice.Rower.name
                                )
                            ).navigation()
                        }

                        override fun onError(e: Throwable) {
                            // A refused permission or a failure to open Bluetooth is only logged,
                            // and no navigation happens.
                            e.printStackTrace()
                        }

                    })
            }
        }
    }

    private fun initCourseList() {
        mBinding.recyclerView.apply {
            // The list sits inside nestedScrollView, so the outer view does the scrolling. Paging
            // is therefore driven by its listener instead of the RecyclerView's own.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@RowerHomeFragment.context, RecyclerView.VERTICAL, false)
        }
        mBinding.nestedScrollView.setMlistener(object : MListener {
            override fun onMyScroll(toBottom: Boolean) {
                if (toBottom) {
                    // Skipping End and Loading stops repeated bottom events from starting a second
                    // request or paging past the last page. Fail and Complete both allow a new
                    // attempt.
                    if (mVerticalAdapter?.loadMoreModule?.loadMoreStatus != LoadMoreStatus.End
                        && mVerticalAdapter?.loadMoreModule?.loadMoreStatus != LoadMoreStatus.Loading
                    ) {
                        mVerticalAdapter?.loadMoreModule?.loadMoreToLoading()
                    }
                }
            }
        })
    }

    /**
     * Guards run in order: no manager, an OTA dialog already showing, a blank handle or one equal
     * to the saved value, then the fragment being hidden. Only if all pass does it read the device
     * version, ask the device service for a newer firmware, and show the OTA dialog for each
     * result.
     */
    private fun checkFirmwareVersionUpgrade() {
        val manager = getBleManager(BleDevice.Rower)
        manager?.apply {
            val service = ARouter.getInstance().build("/device/service").navigation() as IDeviceModule
            // The hosting activity must be HomeTabActivity; the cast throws otherwise.
            val activity = requireActivity() as HomeTabActivity
            val connectHandle = getConnectHandle()
            val saveConnectHandle = defaultPrefs.getString("ROWER_CONNECT_ID", "")

            if (activity.isOTADialogShow()) {
                return
            }

            // 如果当前地址为空，则表明未连接，直接返回，如果一样，表明已经检测过新版本了
            if (connectHandle.isBlank() || saveConnectHandle == connectHandle) {
                return
            }

            // 如果切换Fragment，也不进行检测
            if (isHidden) {
                return
            }

            // Filled inside flatMapObservable so that onNext can pass both the current and the new
            // version to the dialog.
            var currVersion = ""
            // 从搜索的蓝牙中将设备信息取出
            val info = getExtraData<DeviceInfo>("EXTRA_DATA_DEVICE_ITEM")
            // Work runs on the io scheduler and results are observed on the main thread, because
            // showOTADialog touches UI. A missing device name or pid is sent as "" or 0.
            getVersion()
                .flatMapObservable {
                    currVersion = it
                    service.checkFirmwareVersion(
                        currVersion, "4", getDevice()?.name ?: "",
                        info?.pid ?: 0
                    )
                        .toObservable()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<VersionInfoWrap> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onNext(newVersion: VersionInfoWrap) {
                        // this@apply is the rower manager, which is handed to the dialog together
                        // with both version values.
                        activity.showOTADialog(this@apply, currVersion, newVersion)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    /**
     * Tied to the main looper. One shared Runnable instance lets removeCallbacks cancel a check
     * that is still pending.
     */
    private val firmwareCheckHandler = Handler(Looper.getMainLooper())
    private val firmwareCheckRunnable = Runnable { checkFirmwareVersionUpgrade() }

    override fun onStop() {
        // Cancels a pending check so it cannot run after the fragment has stopped.
        firmwareCheckHandler.removeCallbacks(firmwareCheckRunnable)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // A hidden fragment gets no check on start; it gets one when it is later reported visible.
        if (!isHidden) {
            onFragmentVisible()
        }
    }

    @StatisticAfter(
        eventId = "A000001",
        keys = ["page_type"],
        values = ["rower_home_page"]
    )
    override fun onFragmentVisible() {
        // Removing before posting collapses calls that come close together. For example, onStart
        // at 0 ms and a tab switch at 200 ms lead to one check at 700 ms.
        firmwareCheckHandler.removeCallbacks(firmwareCheckRunnable)
        firmwareCheckHandler.postDelayed(firmwareCheckRunnable, 500)
    }

    override fun enableBleManager(): Boolean = true

    /**
     * Each item pairs a section with its courses. The row layout depends only on the row's adapter
     * position.
     */
    inner class CourseSectionAdapter :
        BaseQuickAdapter<Pair<CourseSection, List<SingleCourseInfo>>, BaseViewHolder>(
            R.layout.rower_course_list_section_item,
            null
        ) {
        override fun convert(
            holder: BaseViewHolder,
            item: Pair<CourseSection, List<SingleCourseInfo>>
        ) {
            RowerCourseListSectionItemBinding.bind(holder.itemView).apply {
                sectionName.text = item.first.name
                // Position 0 gets a horizontal strip with a start margin only. Every other
                // position gets a vertical list with both margins and paging.
                if (holder.adapterPosition == 0) {
                    val layoutParams =
                        courseRecyclerView.layoutParams as LinearLayout.LayoutParams
                    layoutParams.marginStart = resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                    courseRecyclerView.layoutParams = layoutParams
                    courseRecyclerView.layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    // Adds a 12 dp gap after each card.
                    courseRecyclerView.addItemDecoration(CourseItemDecoration(RecyclerView.HORIZONTAL))
                    val adapter = HorizontalCourseAdapter()
                    // Only the cover image reacts to clicks, so taps elsewhere on the card do
                    // nothing.
                    adapter.addChildClickViewIds(R.id.iv_cover_image)
                    adapter.setOnItemChildClickListener(object : OnItemChildClickListener,
                        StatisticAbility {
                        override fun getStatisticParams(
                            eventID: String,
                            vararg args: Any
                        ): Map<String, Any> {
                            val data = hashMapOf<String, Any>()
                            // Fills course_id only for event A003005 when at least three args are
                            // present. args[2] is cast to Int and used as the position; an
                            // out-of-range position yields "".
                            if (args.size >= 3) {
                                if (eventID == "A003005") {
                                    data["course_id"] =
                                        adapter.data.getOrNull(args[2] as Int)?.id ?: ""
                                }
                            }
                            return data
                        }

                        @StatisticAfter(eventId = "A003005")
                        override fun onItemChildClick(
                            _adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            // Indexes directly with the clicked position, and a null course id
                            // becomes "" in the detail route.
                            val course = adapter.data[position]
                            ARouter.getInstance().build(
                                RouteTable().buildAiVideoCourseDetailUri(
                                    course.id ?: "",
                                    bleDevice = BleDevice.Rower.name
                                )
                            ).navigation()
                        }
                    })
                    adapter.setList(item.second)
                    courseRecyclerView.adapter = adapter
                } else {
                    val layoutParams =
                        courseRecyclerView.layoutParams as LinearLayout.LayoutParams
                    layoutParams.marginStart = resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                    layoutParams.marginEnd = resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                    courseRecyclerView.layoutParams = layoutParams
                    courseRecyclerView.layoutManager = LinearLayoutManager(context)
                    courseRecyclerView.addItemDecoration(CourseItemDecoration(RecyclerView.VERTICAL))
                    mVerticalAdapter = VerticalCourseAdapter()
                    // With auto-load off, paging starts only from the scroll listener calling
                    // loadMoreToLoading.
                    mVerticalAdapter?.loadMoreModule?.isAutoLoadMore = false
                    mVerticalAdapter?.loadMoreModule?.setOnLoadMoreListener {
                        // Requests the next page for this section's category_id. The Boolean says
                        // whether more remain: true calls loadMoreComplete so later scrolls may
                        // page again, and false calls loadMoreEnd, which the scroll listener then
                        // skips.
                        mViewModel.getSecondCourseList(item.first.category_id)
                            .subscribe(object : SingleObserver<Boolean> {
                                override fun onSubscribe(d: Disposable) {
                                    addSubscription(d)
                                }

                                override fun onSuccess(hasMore: Boolean) {
                                    if (hasMore) {
                                        mVerticalAdapter?.loadMoreModule?.loadMoreComplete()
                                    } else {
                                        mVerticalAdapter?.loadMoreModule?.loadMoreEnd()
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    TipDialog.show(e.message, WaitDialog.TYPE.ERROR)
                                    // Fail is neither End nor Loading, so the next time the scroll
                                    // view reaches the bottom the request is retried.
                                    mVerticalAdapter?.loadMoreModule?.loadMoreFail()
                                }

                            })
                    }
                    mVerticalAdapter?.addChildClickViewIds(R.id.iv_cover_image)
                    mVerticalAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener,
                        StatisticAbility {
                        override fun getStatisticParams(
                            eventID: String,
                            vararg args: Any
                        ): Map<String, Any> {
                            val data = hashMapOf<String, Any>()
                            if (args.size >= 3) {
                                if (eventID == "A003005") {
                                    data["course_id"] =
                                        mVerticalAdapter?.data?.getOrNull(args[2] as Int)?.id ?: ""
                                }
                            }
                            return data
                        }

                        @StatisticAfter(eventId = "A003005")
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            // getOrNull turns a stale position into a null course, which opens the
                            // detail route with an empty id.
                            val course = mVerticalAdapter?.data?.getOrNull(position)
                            ARouter.getInstance().build(
                                RouteTable().buildAiVideoCourseDetailUri(
                                    course?.id ?: "",
                                    bleDevice = BleDevice.Rower.name
                                )
                            ).navigation()
                        }
                    })
                    mVerticalAdapter?.setList(item.second)
                    courseRecyclerView.adapter = mVerticalAdapter
                }
            }
        }
    }

    inner class HorizontalCourseAdapter :
        BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(
            R.layout.rower_horizontal_course_list_item,
            null
        ) {
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            RowerHorizontalCourseListItemBinding.bind(holder.itemView).apply {
                tvTitle.text = item.title
                // If formatting throws, desc stays empty and the text starts with the motion type.
                var desc = ""
                try {
                    // Integer division by 60 yields whole minutes; for example, 150 gives 2 and 59
                    // gives 0. A null duration gives 0.
                    desc =
                        context.getString(
                            R.string.main_minute_duration,
                            (item.duration?.toInt() ?: 0) / 60
                        ) + " · "
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val motionType = item.course_tag?.motion_type ?: ""
                val difficultyLevel = item.course_tag?.difficulty_level ?: ""
                // A missing tag part becomes an empty string, so the separators remain, as in "2
                // min ·  · ".
                tvDesc.text = "$desc$motionType · $difficultyLevel"

                ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")

                // Only is_ai == 1 shows the badge. INVISIBLE keeps its space, so card layout does
                // not shift between items.
                if (item.is_ai == 1) {
                    ivAi.visibility = View.VISIBLE
                } else {
                    ivAi.visibility = View.INVISIBLE
                }

                // Null and empty names both hide the tag label.
                if (item.tag_info?.name.isNullOrEmpty()) {
                    tvCourseTag.visibility = View.INVISIBLE
                } else {
                    tvCourseTag.visibility = View.VISIBLE
                    tvCourseTag.text = item.tag_info?.name
                }
            }
        }
    }

    inner class VerticalCourseAdapter :
        BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(
            R.layout.rower_vertical_course_list_item,
            null
        ),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            RowerVerticalCourseListItemBinding.bind(holder.itemView).apply {
                tvTitle.text = item.title
                val motionType = item.course_tag?.motion_type ?: ""
                val difficultyLevel = item.course_tag?.difficulty_level ?: ""
                // Unlike the horizontal card, the duration is not part of this text; it goes into
                // its own view.
                tvDesc.text = "$motionType · $difficultyLevel"
                try {
                    // Shows only the minute count, for example "2" for 150. If conversion throws,
                    // tvDuration is left unchanged.
                    tvDuration.text = "${(item.duration?.toInt() ?: 0) / 60}"
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
                if (item.is_ai == 1) {
                    ivAi.visibility = View.VISIBLE
                } else {
                    ivAi.visibility = View.INVISIBLE
                }
                if (item.tag_info?.name.isNullOrEmpty()) {
                    tvCourseTag.visibility = View.INVISIBLE
                } else {
                    tvCourseTag.visibility = View.VISIBLE
                    tvCourseTag.text = item.tag_info?.name
                }
            }
        }
    }

    /**
     * HORIZONTAL puts a 12 dp gap on each item's right side and VERTICAL puts it below. Any other
     * orientation value leaves outRect untouched.
     */
    inner class CourseItemDecoration(val orientation: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            when (orientation) {
                RecyclerView.HORIZONTAL -> {
                    outRect.set(
                        0,
                        0,
                        ConvertUtils.dp2px(12f),
                        0
                    )
                }
                RecyclerView.VERTICAL -> {
                    outRect.set(
                        0,
                        0,
                        0,
                        ConvertUtils.dp2px(12f)
                    )
                }
            }
        }
    }
}
