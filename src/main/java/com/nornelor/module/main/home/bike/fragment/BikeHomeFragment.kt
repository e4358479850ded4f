/*
 * Builds the cycling home screen. It loads course sections through the view model and switches
 * between a loading state, an error state and a content state. The first section is shown as a
 * horizontal strip of courses, and each later section as a vertical list that pages in more
 * courses. Every load first checks the network, then runs mViewModel.initData(), while the section
 * data itself arrives through the courseList LiveData. The free-ride button needs the bike BLE
 * connection, permissions and Bluetooth. onStart calls onFragmentVisible, which schedules a
 * firmware check that onStop cancels; the check can open an OTA dialog on the host activity.
 */
package com.nornelor.module.main.home.bike.fragment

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
import com.nornelor.module.main.databinding.BikeCourseListSectionItemBinding
import com.nornelor.module.main.databinding.BikeHorizontalCourseListItemBinding
import com.nornelor.module.main.databinding.BikeVerticalCourseListItemBinding
import com.nornelor.module.main.databinding.FragmentBikeHomeTabBinding
import com.nornelor.module.main.home.bike.viewmodel.BikeHomeVModel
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

/**
 *@description 骑行首页
 */
class BikeHomeFragment : BaseViewBindingFragment<FragmentBikeHomeTabBinding>() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance is kept across
     * view recreation while the fragment lives.
     */
    private val mViewModel: BikeHomeVModel by lazy {
        ViewModelProvider(this).get(BikeHomeVModel::class.java)
    }
    /**
     * Points at the vertical adapter bound most recently by CourseSectionAdapter; the outer scroll
     * listener and the load-more callbacks all go through this field, so when there are several
     * vertical sections only the last one bound receives load-more.
     */
    var mVerticalAdapter: VerticalCourseAdapter? = null
    /**
     * Posts to the main looper; keeping one Runnable instance lets onStop remove exactly the check
     * that onFragmentVisible posted.
     */
    private val firmwareCheckHandler = Handler(Looper.getMainLooper())
    private val firmwareCheckTask = Runnable { checkFirmwareVersionUpgrade() }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        mBinding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF7514"))
        // Html.fromHtml parses the network error string resource, so the string may contain
        // markup.
        mBinding.emptyView.text.text = Html.fromHtml(getString(com.nornelor.feature.base.R.string.b_network_exception))
        // Pull-to-refresh and retry pass init = false, so existing content stays visible while the
        // reload runs instead of being hidden.
        mBinding.refreshLayout.setOnRefreshListener {
            loadData(false)
        }
        mBinding.emptyView.refreshRetry.setOnClickListener {
            // Retry is a plain button, so the spinner is started by hand to match the swipe
            // gesture.
            mBinding.refreshLayout.isRefreshing = true
            loadData(false)
        }
        // Posted so the spinner is set after the layout is attached; the first load passes true,
        // which hides both views until a result arrives.
        mBinding.refreshLayout.post {
            mBinding.refreshLayout.isRefreshing = true
            loadData(true)
        }
        initSportMode()
        initCourseList()
        // Each emission creates a fresh section adapter instead of updating the old one, so every
        // refresh rebinds all section rows and, through that, replaces mVerticalAdapter.
        mViewModel.courseList.observe(viewLifecycleOwner) {
            val adapter = CourseSectionAdapter()
            adapter.setList(it)
            mBinding.recyclerView.adapter = adapter
        }
    }

    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.BIKE)
    }

    /**
     * With no network, the Completable fails at once with the localized network message and
     * initData is never subscribed. Otherwise it continues into initData, and ignoreElement drops
     * the emitted value, so only success or failure matters here. Both outcomes stop the spinner:
     * success shows the content, and failure shows the error view with its retry button.
     */
    private fun loadData(init: Boolean) {
        Completable.create {
            if (NetworkUtils.isConnected()) {
                it.onComplete()
            } else {
                it.onError(Exception(getString(com.nornelor.feature.base.R.string.b_network_exception)))
            }
        }.andThen(mViewModel.initData())
            .ignoreElement().subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // onSubscribe runs when subscribing starts, before the network check, so the
                    // first load hides both views before anything else happens.
                    if (init) {
                        showContentView(0)
                    }
                    // Registers the disposable with the base fragment, the same pattern every
                    // subscription in this class follows.
                    addSubscription(d)
                }

                override fun onComplete() {
                    mBinding.refreshLayout.isRefreshing = false
                    showContentView(2)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mBinding.refreshLayout.isRefreshing = false
                    showContentView(1)
                }
            })
    }

    /**
     * 0 hides both views so only the refresh spinner is visible, 1 shows the error view, and 2
     * shows the content. Any other value leaves visibility unchanged.
     */
    fun showContentView(visible: Int = 2) {
        when (visible) {
            0 -> {
                mBinding.emptyView.root.visibility = View.GONE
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
            val manager = getBleManager(BleDevice.BIKE)
            // An already connected bike goes straight to free mode and skips permissions and
            // scanning.
            if (manager != null && manager.isConnected()) {
                ARouter.getInstance().build(RouteTable().buildBikeFreeMode()).navigation()
            } else {
                val locationPermRequest =
                    PermissionUtil.requestLocationBlePermissions(requireActivity(), RxPermissions(requireActivity()))
                // When no bike manager exists, the click returns here before anything is
                // subscribed, so nothing further happens.
                val openBleCompletable = getBleManager(BleDevice.BIKE)?.openBle(requireActivity()) ?: return@setOnClickListener
                // andThen makes Bluetooth opening wait until the permission step completes. On
                // success, the scan-result route receives the free-mode route as a string together
                // with the BIKE device name.
                locationPermRequest.andThen(openBleCompletable)
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                            ARouter.getInstance().build(
                                RouteTable().buildScanResult(
                                    RouteTable().buildBikeFreeMode().toString(),
                                    BleDevice.BIKE.name
                                )
                            ).navigation()
                        }

                        // A denied permission or Bluetooth left off only logs; the user stays on
                        // this screen.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
            }
        }
    }


    private fun initCourseList() {
        // The list sits inside nestedScrollView, which does the scrolling, so the list cannot
        // detect its own end; the MListener below drives paging instead.
        mBinding.recyclerView.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.nestedScrollView.setMlistener(object : MListener {
            override fun onMyScroll(toBottom: Boolean) {
                if (toBottom) {
                    // A new page is requested only when the status is neither End nor Loading. A
                    // Complete or Fail status lets the next scroll to the bottom call
                    // loadMoreToLoading, so a failed page is retried just by scrolling down again.
                    if (mVerticalAdapter?.loadMoreModule?.loadMoreStatus != LoadMoreStatus.End &&
                        mVerticalAdapter?.loadMoreModule?.loadMoreStatus != LoadMoreStatus.Loading
                    ) {
                        mVerticalAdapter?.loadMoreModule?.loadMoreToLoading()
                    }
                }
            }
        })
    }

    /**
     * Adds a 12dp gap after each item: on the right for horizontal lists and at the bottom for
     * vertical ones. Any other orientation value leaves the offsets at zero.
     */
    inner class CourseItemDecoration(val orientation: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (orientation == RecyclerView.HORIZONTAL) {
                outRect.set(0, 0, ConvertUtils.dp2px(12f), 0)
            } else if (orientation == RecyclerView.VERTICAL) {
                outRect.set(0, 0, 0, ConvertUtils.dp2px(12f))
            }
        }
    }

    inner class HorizontalCourseAdapter :
        BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(R.layout.bike_horizontal_course_list_item) {
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val binding = BikeHorizontalCourseListItemBinding.bind(holder.itemView)
            binding.tvTitle.text = item.title
            val builder = StringBuilder()
            try {
                // Integer division truncates, so a duration of 150 gives 2 minutes and 59 gives 0.
                // If toInt throws, the minute prefix is skipped and only the tag text remains.
                val minute = (item.duration?.toInt() ?: 0) / 60
                builder.append("${context.getString(R.string.main_minute_duration, minute)} · ")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A missing course_tag or missing field leaves an empty side, for example " · " when
            // both are null.
            builder.append("${item.course_tag?.motion_type ?: ""} · ${item.course_tag?.difficulty_level ?: ""}")
            binding.tvDesc.text = builder.toString()
            binding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
            // Only is_ai == 1 shows the badge; INVISIBLE keeps its layout space so items stay
            // aligned.
            if (item.is_ai == 1) {
                binding.ivAi.visibility = View.VISIBLE
            } else {
                binding.ivAi.visibility = View.INVISIBLE
            }

            // The tag is hidden when its name is null or empty, and shown with that name
            // otherwise.
            if (item.tag_info?.name.isNullOrEmpty()) {
                binding.tvCourseTag.visibility = View.INVISIBLE
            } else {
                binding.tvCourseTag.visibility = View.VISIBLE
                binding.tvCourseTag.text = item.tag_info?.name
            }
        }
    }

    inner class VerticalCourseAdapter :
        BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(R.layout.bike_vertical_course_list_item),
        LoadMoreModule {

        /**
         * Same binding as the horizontal item, except the minute count goes into its own
         * tvDuration view as a bare number, and the description holds only motion type and
         * difficulty.
         */
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val binding = BikeVerticalCourseListItemBinding.bind(holder.itemView)
            binding.tvTitle.text = item.title
            val builder = StringBuilder()
            builder.append("${item.course_tag?.motion_type ?: ""} · ${item.course_tag?.difficulty_level ?: ""}")
            binding.tvDesc.text = builder.toString()
            try {
                val minute = (item.duration?.toInt() ?: 0) / 60
                binding.tvDuration.text = "$minute"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
            if (item.is_ai == 1) {
                binding.ivAi.visibility = View.VISIBLE
            } else {
                binding.ivAi.visibility = View.INVISIBLE
            }

            if (item.tag_info?.name.isNullOrEmpty()) {
                binding.tvCourseTag.visibility = View.INVISIBLE
            } else {
                binding.tvCourseTag.visibility = View.VISIBLE
                binding.tvCourseTag.text = item.tag_info?.name
            }
        }
    }


    inner class CourseSectionAdapter :
        BaseQuickAdapter<Pair<CourseSection, List<SingleCourseInfo>>, BaseViewHolder>(
            R.layout.bike_course_list_section_item
        ) {
        /**
         * Each item pairs a section with its courses. Position 0 gets a horizontal strip with a
         * start margin only, and every other position gets a vertical paged list with margins on
         * both sides.
         */
        override fun convert(holder: BaseViewHolder, item: Pair<CourseSection, List<SingleCourseInfo>>) {
            val binding = BikeCourseListSectionItemBinding.bind(holder.itemView)
            binding.sectionName.text = item.first.name
            if (holder.adapterPosition == 0) {
                val lp = binding.courseRecyclerView.layoutParams as LinearLayout.LayoutParams
                lp.marginStart = resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                binding.courseRecyclerView.layoutParams = lp
                val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                binding.courseRecyclerView.layoutManager = layoutManager
                binding.courseRecyclerView.addItemDecoration(CourseItemDecoration(layoutManager.orientation))
                val adapter = HorizontalCourseAdapter()
                // Only taps on the cover image reach the click listener.
                adapter.addChildClickViewIds(R.id.iv_cover_image)
                // The listener also implements StatisticAbility: for event A003005 it reads
                // args[2] as an Int position and adds that course's id. With fewer than three args
                // it returns an empty map, and an out-of-range position yields an empty id.
                adapter.setOnItemChildClickListener(object : OnItemChildClickListener, StatisticAbility {
                    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                        val map = HashMap<String, Any>()
                        if (args.size < 3) {
                            return map
                        }
                        if (eventID == "A003005") {
                            val position = args[2] as Int
                            map["course_id"] = adapter.data.getOrNull(position)?.id ?: ""
                        }
                        return map
                    }

                    @StatisticAfter(eventId = "A003005")
                    override fun onItemChildClick(
                        _adapter: BaseQuickAdapter<*, *>, view: View,
                        position: Int
                    ) {
                        // Reads from the captured adapter rather than the _adapter parameter, then
                        // routes to the course detail page with the id, or an empty id when it is
                        // null.
                        val info = adapter.data[position]
                        ARouter.getInstance().build(RouteTable().buildAiVideoCourseDetailUri(info.id ?: "")).navigation()
                    }

                })
                adapter.setList(item.second)
                binding.courseRecyclerView.adapter = adapter

            } else {
                val lp = binding.courseRecyclerView.layoutParams as LinearLayout.LayoutParams
                lp.marginStart = resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                lp.marginEnd = resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                binding.courseRecyclerView.layoutParams = lp
                val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                binding.courseRecyclerView.layoutManager = layoutManager
                binding.courseRecyclerView.addItemDecoration(CourseItemDecoration(layoutManager.orientation))
                // A new vertical adapter is created on every bind of a non-first row and replaces
                // the field.
                mVerticalAdapter = VerticalCourseAdapter()
                // Auto load-more is off, so paging starts only when the scroll listener calls
                // loadMoreToLoading.
                mVerticalAdapter?.loadMoreModule?.isAutoLoadMore = false
                mVerticalAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    // Requests the next page for this row's category_id. true calls
                    // loadMoreComplete, which allows another page; false calls loadMoreEnd, which
                    // stops the scroll trigger; an error shows a tip dialog and calls
                    // loadMoreFail.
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

                            override fun onError(error: Throwable) {
                                TipDialog.show(error.message, WaitDialog.TYPE.ERROR)
                                mVerticalAdapter?.loadMoreModule?.loadMoreFail()

                            }

                        })
                }
                mVerticalAdapter?.addChildClickViewIds(R.id.iv_cover_image)
                mVerticalAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener, StatisticAbility {
                    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                        val map = HashMap<String, Any>()
                        if (args.size < 3) {
                            return map
                        }
                        if (eventID == "A003005") {
                            val position = args[2] as Int
                            // Same parameter rule as the horizontal list, read through the field
                            // with getOrNull.
                            map["course_id"] = mVerticalAdapter?.data?.getOrNull(position)?.id ?: ""
                        }
                        return map
                    }

                    @StatisticAfter(eventId = "A003005")
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>, view: View,
                        position: Int
                    ) {
                        // getOrNull plus the fallback means a stale position still navigates, with
                        // an empty id.
                        val info = mVerticalAdapter?.data?.getOrNull(position)
                        ARouter.getInstance().build(RouteTable().buildAiVideoCourseDetailUri(info?.id ?: ""))
                            .navigation()
                    }

                })
                mVerticalAdapter?.setList(item.second)
                binding.courseRecyclerView.adapter = mVerticalAdapter
            }
        }
    }

    /**
     * The check runs only when a bike manager exists, no OTA dialog is showing, the connect handle
     * is non-blank, and the fragment is not hidden at run time. It is also skipped when the stored
     * BIKE_CONNECT_ID equals the current handle. The host must be a HomeTabActivity, or the cast
     * below throws.
     */
    private fun checkFirmwareVersionUpgrade() {
        getBleManager(BleDevice.BIKE)?.let { manager ->
            val deviceModule = ARouter.getInstance().build("/device/service").navigation() as IDeviceModule
            val activity = requireActivity() as HomeTabActivity
            val handle = manager.getConnectHandle()
            val pre = defaultPrefs.getString("BIKE_CONNECT_ID", "")
            if (!activity.isOTADialogShow() && handle.isNotBlank() && pre != handle && !isHidden) {
                var currVersion = ""
                // A missing DeviceInfo falls back to pid 0, and a missing device name to "".
                val deviceInfo = manager.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceInfo?
                manager.getVersion().flatMapObservable {
                    // The firmware version is captured as a side effect so onNext can pass it to
                    // the OTA dialog along with the check result.
                    currVersion = it
                    deviceModule.checkFirmwareVersion(
                        it, "2",
                        manager.getDevice()?.name ?: "",
                        deviceInfo?.pid ?: 0
                    ).toObservable()
                }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<VersionInfoWrap> {
                        override fun onSubscribe(d: Disposable) {
                            addSubscription(d)
                        }

                        override fun onComplete() {
                        }

                        // Every emitted VersionInfoWrap opens the OTA dialog; errors only log.
                        override fun onNext(t: VersionInfoWrap) {
                            activity.showOTADialog(manager, currVersion, t)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
            }
        }
    }

    override fun enableBleManager() = true

    override fun onStart() {
        super.onStart()
        // A hidden fragment skips the check here; onFragmentVisible may still be called from
        // elsewhere when it becomes visible.
        if (!isHidden) {
            onFragmentVisible()
        }
    }

    override fun onStop() {
        // Removes a check that has not run yet, so it cannot fire after the fragment stops.
        firmwareCheckHandler.removeCallbacks(firmwareCheckTask)
        super.onStop()
    }

    /**
     * Besides the page-view statistic, this waits 500 ms before the firmware check; the check
     * itself re-tests isHidden when it runs.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["bike_home_page"])
    override fun onFragmentVisible() {
        firmwareCheckHandler.postDelayed(firmwareCheckTask, 500)
    }
}
