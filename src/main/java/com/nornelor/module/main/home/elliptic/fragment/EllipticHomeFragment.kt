/*
 * Builds the elliptic machine home page. It runs a network check, then has the view model load
 * course sections, and switches between a loading state, an error state with retry, and the
 * content. The first course section is drawn as a horizontal strip and every other section as a
 * vertical list. Vertical lists page in more data only when the outer scroll view reports reaching
 * the bottom, through the shared mVerticalAdapter. The free-mode button goes straight to free mode
 * if the elliptic is connected, and otherwise asks for permissions and BLE before opening the scan
 * page. When the page becomes visible, a 500 ms delayed firmware check runs, and onStop cancels it
 * if it is still pending.
 */
package com.nornelor.module.main.home.elliptic.fragment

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
import com.nornelor.module.main.databinding.FragmentEllipticHomeTabBinding
import com.nornelor.module.main.home.elliptic.viewmodel.EllipticHomeVModel
import com.nornelor.module.main.tab.HomeTabActivity
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EllipticHomeFragment : BaseViewBindingFragment<FragmentEllipticHomeTabBinding>() {
    /**
     * Scoped to this fragment, so the same view model survives as long as the fragment does, and
     * the courseList observer below reads it.
     */
    private val mViewModel: EllipticHomeVModel by lazy {
        ViewModelProvider(this)[EllipticHomeVModel::class.java]
    }
    /**
     * Null until a section other than the first is bound. Each such bind replaces it, so the
     * scroll listener and load-more callbacks act on the most recently bound vertical section.
     */
    private var mVerticalAdapter: VerticalCourseAdapter? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as one Runnable instance so that onStop can remove exactly the callback that
     * onFragmentVisible posted.
     */
    private val mFirmwareCheck = Runnable { checkFirmwareVersionUpgrade() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF7514"))
        // The network error string is parsed as HTML so that any markup in the resource is
        // rendered instead of shown literally.
        mBinding.emptyView.text.setText(
            Html.fromHtml(
                getString(
                    com.nornelor.feature.base.R.string.b_network_exception
                )
            )
        )
        mBinding.refreshLayout.setOnRefreshListener {
            loadData(false)
        }
        // Setting isRefreshing by code does not fire the refresh listener, so the retry button
        // turns on the spinner and calls loadData itself.
        mBinding.emptyView.refreshRetry.setOnClickListener {
            mBinding.refreshLayout.isRefreshing = true
            loadData(false)
        }
        // Posted so the refresh layout is attached and measured before the spinner is shown.
        // Passing true hides both the error and content views during this first load.
        mBinding.refreshLayout.post {
            mBinding.refreshLayout.isRefreshing = true
            loadData(true)
        }
        initSportMode()
        initCourseList()
        // Each emission builds a brand-new section adapter, so every section is rebound and
        // mVerticalAdapter is reassigned whenever a vertical section binds.
        mViewModel.courseList.observe(viewLifecycleOwner) {
            mBinding.recyclerView.adapter =
                CourseSectionAdapter().also { adapter ->
                    adapter.setList(it)
                }
        }
    }

    /**
     * The Completable gate fails at once when there is no network, so initData is only subscribed
     * after the check passes. For example, with isInit = true and no network, both views are
     * hidden on subscribe and the error view is shown in onError.
     */
    private fun loadData(isInit: Boolean) {
        Completable.create { emitter: CompletableEmitter ->
            if (NetworkUtils.isConnected()) {
                emitter.onComplete()
            } else {
                emitter.onError(
                    Exception(
                        getString(
                            com.nornelor.feature.base.R.string.b_network_exception
                        )
                    )
                )
            }
        }.andThen(mViewModel.initData()).ignoreElement()
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    if (isInit) {
                        showContentView(0)
                    }
                    // The disposable goes to the base fragment's addSubscription.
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
     * 0 hides both views, 1 shows only the error view, and 2 shows only the content. Any other
     * value leaves visibility unchanged.
     */
    private fun showContentView(visible: Int = 2) {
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


    override fun initBleService(): Array<BleDevice> {
        // Only the elliptic device type is requested from the base fragment, and every
        // getBleManager call in this class asks for that type.
        return arrayOf(BleDevice.Elliptic)
    }


    private fun initSportMode() {
        mBinding.freeMode.setOnClickListener {
            val bleManager = getBleManager(BleDevice.Elliptic)
            // A connected manager means no scan is needed. In every other case the permission,
            // BLE-on and scan path is taken.
            if (bleManager != null && bleManager.isConnected()) {
                ARouter.getInstance().build(RouteTable().buildEllipticFreeMode()).navigation()
            } else {
                PermissionUtil.requestLocationBlePermissions(
                    requireActivity(),
                    RxPermissions(requireActivity())
                ).andThen(
                    getBleManager(BleDevice.Elliptic)?.openBle(requireActivity())
                        ?: Completable.error(IllegalStateException("Elliptic manager is not available"))
                ).subscribe(object : CompletableObserver {
                    override fun onSubscribe(disposable: Disposable) {
                        addSubscription(disposable)
                    }

                    // The scan page receives the free-mode route as its destination together with
                    // the device name, so the flow can continue to free mode after a device is
                    // chosen.
                    override fun onComplete() {
                        ARouter.getInstance().build(
                            RouteTable().buildScanResult(
                                RouteTable().buildEllipticFreeMode().toString(),
                                BleDevice.Elliptic.name
                            )
                        ).navigation()
                    }

                    // Denied permissions, BLE not turned on and a missing manager all end here.
                    // They are only printed, and the user stays on this page.
                    override fun onError(throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                })

            }
        }
    }

    private fun initCourseList() {
        // With nested scrolling off, the outer NestedScrollView scrolls the whole page. The list
        // cannot detect its own end, which is why the custom scroll listener drives paging.
        mBinding.recyclerView.isNestedScrollingEnabled = false
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding.nestedScrollView.mListener = object : MListener {
            override fun onMyScroll(isBottom: Boolean) {
                if (isBottom) {
                    // Paging is only triggered when the status is neither End nor Loading. This
                    // blocks duplicate requests while one is in flight and any request after the
                    // last page. Complete and Fail both allow the next bottom reach to load again.
                    if (mVerticalAdapter?.loadMoreModule?.loadMoreStatus != LoadMoreStatus.End &&
                        mVerticalAdapter?.loadMoreModule?.loadMoreStatus != LoadMoreStatus.Loading
                    ) {
                        mVerticalAdapter?.loadMoreModule?.loadMoreToLoading()
                    }
                }
            }
        }
    }

    private fun checkFirmwareVersionUpgrade() {
        // Without an elliptic manager there is nothing to check, so the method returns quietly.
        val bleManager = getBleManager(BleDevice.Elliptic) ?: return
        val deviceServ = ARouter.getInstance().build("/device/service").navigation() as IDeviceModule
        // The host must be HomeTabActivity, because the OTA dialog state and display belong to it.
        val activity = requireActivity() as HomeTabActivity
        val connectId = bleManager.getConnectHandle()

        // This method only reads the stored connect id. For example, current "X" with stored ""
        // counts as a device change, while stored "X" skips the check.
        val exConnectId = defaultPrefs.getString("ELLIPTIC_CONNECT_ID", "")

        // Only a connected device that differs from the stored one counts as a change
        val isChangeDevice = connectId.isNotBlank() && connectId != exConnectId

        var currVersion = ""
        // The check runs only if no OTA dialog is already showing, the device changed, and the
        // fragment is not hidden. Otherwise nothing is requested.
        if (!activity.isOTADialogShow() && isChangeDevice && !isHidden) {
            // A missing DeviceInfo leads to pid 0 being sent below.
            val deviceInfo = bleManager.getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceInfo?
            bleManager.getVersion()
                .flatMapObservable { version ->
                    currVersion = version
                    deviceServ.checkFirmwareVersion(
                        version,
                        "3",
                        bleManager.getDevice()?.name ?: "",
                        deviceInfo?.pid ?: 0
                    ).toObservable()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<VersionInfoWrap> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    // Every emitted VersionInfoWrap opens the activity's OTA dialog for this
                    // manager.
                    override fun onNext(newVersion: VersionInfoWrap) {
                        activity.showOTADialog(
                            bleManager,
                            currVersion,
                            newVersion
                        )
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    override fun enableBleManager(): Boolean {
        return true
    }

    /**
     * Each item pairs a section with its courses. Position 0 gets the horizontal layout, and every
     * other position gets a vertical list that can load more.
     */
    inner class CourseSectionAdapter :
        BaseQuickAdapter<Pair<CourseSection, List<SingleCourseInfo>>, BaseViewHolder>(
            R.layout.bike_course_list_section_item
        ) {
        override fun convert(holder: BaseViewHolder, item: Pair<CourseSection, List<SingleCourseInfo>>) {
            val viewBinding = BikeCourseListSectionItemBinding.bind(holder.itemView)
            viewBinding.sectionName.text = item.first.name
            when (holder.adapterPosition) {
                0 -> {
                    val params =
                        viewBinding.courseRecyclerView.layoutParams as LinearLayout.LayoutParams
                    // The first section gets only a start margin, so its strip runs to the right
                    // edge. Other sections get 12dp on both sides.
                    params.marginStart =
                        resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                    viewBinding.courseRecyclerView.layoutParams = params
                    viewBinding.courseRecyclerView.layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    viewBinding.courseRecyclerView.addItemDecoration(CourseItemDecoration(RecyclerView.HORIZONTAL))
                    val adapter = HorizontalCourseAdapter()
                    // Only taps on the cover image count as clicks, for both item layouts.
                    adapter.addChildClickViewIds(R.id.iv_cover_image)
                    adapter.setOnItemChildClickListener(object :
                        OnItemChildClickListener, StatisticAbility {

                        // The annotation reports event A003005 after the click. Its parameters
                        // come from getStatisticParams.
                        @StatisticAfter(eventId = "A003005")
                        override fun onItemChildClick(_adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            // This reads from the captured horizontal adapter, not from the
                            // _adapter parameter, and indexes it directly.
                            val course = adapter.data[position]
                            ARouter.getInstance().build(
                                RouteTable().buildAiVideoCourseDetailUri(
                                    course.id ?: "",
                                    bleDevice = BleDevice.Elliptic.name
                                )
                            ).navigation()
                        }

                        override fun getStatisticParams(
                            eventID: String,
                            vararg args: Any
                        ): MutableMap<String, Any> {
                            val params = HashMap<String, Any>()
                            // With fewer than three arguments, an empty map is returned. Otherwise
                            // args[2] is read as the clicked position, so (adapter, view, 4)
                            // yields the id of course 4, or "" if there is no such item.
                            if (args.size < 3) return params

                            when (eventID) {
                                "A003005" -> {
                                    val position = args[2] as Int
                                    params["course_id"] = adapter.data.getOrNull(position)?.id ?: ""
                                }
                            }
                            return params
                        }

                    })
                    adapter.setList(item.second)
                    viewBinding.courseRecyclerView.adapter = adapter
                }

                else -> {
                    val params =
                        viewBinding.courseRecyclerView.layoutParams as LinearLayout.LayoutParams
                    params.marginStart =
                        resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                    params.marginEnd =
                        resources.getDimensionPixelSize(com.nornelor.widget.R.dimen.dp_12)
                    viewBinding.courseRecyclerView.layoutParams = params
                    viewBinding.courseRecyclerView.layoutManager =
                        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    viewBinding.courseRecyclerView.addItemDecoration(
                        CourseItemDecoration(RecyclerView.VERTICAL)
                    )
                    mVerticalAdapter = VerticalCourseAdapter()
                    // Automatic load-more is off. Loading starts only when the scroll listener
                    // calls loadMoreToLoading.
                    mVerticalAdapter?.loadMoreModule?.isAutoLoadMore = false
                    mVerticalAdapter?.loadMoreModule?.setOnLoadMoreListener {
                        // The next page is requested for this section's category_id, which is
                        // captured when the section is bound.
                        mViewModel.getSecondCourseList(item.first.category_id)
                            .subscribe(object : SingleObserver<Boolean> {
                                override fun onSubscribe(disposable: Disposable) {
                                    addSubscription(disposable)
                                }

                                override fun onSuccess(integer: Boolean) {
                                    // true marks this page complete so more can follow. false
                                    // marks the end, which stops the scroll listener from
                                    // requesting again.
                                    if (integer) {
                                        mVerticalAdapter?.loadMoreModule?.loadMoreComplete()
                                    } else {
                                        mVerticalAdapter?.loadMoreModule?.loadMoreEnd()
                                    }
                                }

                                override fun onError(throwable: Throwable) {
                                    // The error message is shown in a dialog. The Fail state lets
                                    // the next bottom reach try the same load again.
                                    TipDialog.show(
                                        throwable.message,
                                        WaitDialog.TYPE.ERROR
                                    )
                                    mVerticalAdapter?.loadMoreModule?.loadMoreFail()
                                }
                            })
                    }
                    mVerticalAdapter?.addChildClickViewIds(R.id.iv_cover_image)
                    mVerticalAdapter?.setOnItemChildClickListener(object :
                        OnItemChildClickListener, StatisticAbility {
                        override fun getStatisticParams(
                            eventID: String,
                            vararg args: Any
                        ): MutableMap<String, Any> {
                            val params = HashMap<String, Any>()
                            if (args.size < 3) return params

                            when (eventID) {
                                "A003005" -> {
                                    val position = args[2] as Int
                                    // getOrNull keeps an out-of-range position from throwing and
                                    // leaves course_id as "".
                                    params["course_id"] = mVerticalAdapter?.data?.getOrNull(position)?.id ?: ""
                                }
                            }
                            return params
                        }

                        @StatisticAfter(eventId = "A003005")
                        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            // Unlike the horizontal case, a missing item still navigates, using an
                            // empty course id.
                            val course = mVerticalAdapter?.data?.getOrNull(position)
                            ARouter.getInstance().build(
                                RouteTable().buildAiVideoCourseDetailUri(
                                    course?.id ?: "",
                                    bleDevice = BleDevice.Elliptic.name
                                )
                            ).navigation()
                        }

                    })
                    mVerticalAdapter?.setList(item.second)
                    viewBinding.courseRecyclerView.adapter = mVerticalAdapter
                }
            }
        }
    }

    inner class HorizontalCourseAdapter :
        BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(R.layout.bike_horizontal_course_list_item) {
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val viewBinding = BikeHorizontalCourseListItemBinding.bind(holder.itemView)
            viewBinding.tvTitle.text = item.title
            // The description is built as "minutes · motion type · difficulty".
            val desc = StringBuilder()
            try {
                // The duration is divided by 60 with integer division, so 1830 becomes 30 and 59
                // becomes 0. A null duration gives 0.
                desc.append(
                    context.getString(
                        R.string.main_minute_duration,
                        (item.duration?.toInt() ?: 0) / 60
                    ) + " · "
                )
            } catch (e: Exception) {
                // If the conversion or formatting throws, the minutes part and its separator are
                // left out, and the description starts with the motion type.
                e.printStackTrace()
            }
            // Missing tags become empty text, so a course with neither tag shows a bare " · ".
            desc.append("${item.course_tag?.motion_type ?: ""} · ${item.course_tag?.difficulty_level ?: ""}")
            viewBinding.tvDesc.text = desc.toString()
            // Only the first cover URL is used. An empty string is passed when there are no URLs.
            viewBinding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
            when (item.is_ai) {
                1 -> {
                    viewBinding.ivAi.visibility = View.VISIBLE
                }

                else -> {
                    // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether
                    // or not the course is marked is_ai 1.
                    viewBinding.ivAi.visibility = View.INVISIBLE
                }
            }
            when(item.tag_info?.name){
                // Both null and empty tag names hide the label, and the space it takes stays
                // reserved.
                null, "" -> {
                    viewBinding.tvCourseTag.visibility = View.INVISIBLE
                }
                else -> {
                    viewBinding.tvCourseTag.visibility = View.VISIBLE
                    viewBinding.tvCourseTag.text = item.tag_info?.name
                }
            }
        }
    }

    /**
     * Implementing LoadMoreModule is what gives this adapter the loadMoreModule used for paging
     * above.
     */
    inner class VerticalCourseAdapter :
        BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(R.layout.bike_vertical_course_list_item),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val viewBinding = BikeVerticalCourseListItemBinding.bind(holder.itemView)
            viewBinding.tvTitle.text = item.title
            val desc = StringBuilder()
            desc.append(
                "${item.course_tag?.motion_type ?: ""} · ${item.course_tag?.difficulty_level ?: ""}"
            )
            viewBinding.tvDesc.text = desc.toString()
            try {
                // Only the whole-minute number is set here, using the same integer division as the
                // horizontal item. A conversion failure leaves the previous text in the view.
                viewBinding.tvDuration.text = ((item.duration?.toInt() ?: 0) / 60).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            viewBinding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
            when (item.is_ai) {
                1 -> {
                    viewBinding.ivAi.visibility = View.VISIBLE
                }

                else -> {
                    viewBinding.ivAi.visibility = View.INVISIBLE
                }
            }
            when(item.tag_info?.name){
                null, "" -> {
                    viewBinding.tvCourseTag.visibility = View.INVISIBLE
                }
                else -> {
                    viewBinding.tvCourseTag.visibility = View.VISIBLE
                    viewBinding.tvCourseTag.text = item.tag_info?.name
                }
            }
        }
    }

    /**
     * Each item gets a 12dp gap after it in its scroll direction: to the right for horizontal
     * lists and below for vertical ones. Any other orientation adds no offset.
     */
    inner class CourseItemDecoration(val orientation: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            when (orientation) {
                RecyclerView.HORIZONTAL -> {
                    outRect.set(0, 0, ConvertUtils.dp2px(12.0f), 0)
                }

                RecyclerView.VERTICAL -> {
                    outRect.set(0, 0, 0, ConvertUtils.dp2px(12.0f))
                }
            }

        }
    }

    /**
     * The annotation reports a page view for the elliptical home page. The firmware check is
     * delayed 500 ms, and each call posts one more delayed check.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["elliptical_home_page"])
    override fun onFragmentVisible() {
        mHandler.postDelayed(mFirmwareCheck, 500)
    }

    override fun onStart() {
        super.onStart()
        // Visibility is signalled on start only when the fragment is not hidden, which matches the
        // isHidden guard inside the firmware check.
        if (!isHidden) onFragmentVisible()
    }

    override fun onStop() {
        // Removing the pending check before stopping keeps it from calling requireActivity or
        // touching the BLE manager after the page has gone away.
        mHandler.removeCallbacks(mFirmwareCheck)
        super.onStop()
    }
}
