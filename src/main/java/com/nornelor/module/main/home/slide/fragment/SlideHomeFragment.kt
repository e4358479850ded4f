/*
 * Builds the home screen for the slide device: an image banner, four buttons that start a sport
 * mode, and a list of course sections filled from SlideHomeVModel. onViewCreated wires the views,
 * starts the first load through loadData, and observes the view model's LiveData, which feeds the
 * banner and a new CourseSectionAdapter. The first section is drawn as a horizontal row and the
 * others as vertical lists. Vertical lists page through the shared mVerticalAdapter field, driven
 * by the nested scroll view's bottom callback. Course clicks open the detail screen with
 * REQ_COURSE_DETAIL so onActivityResult can offer an evaluation, and each time the page becomes
 * visible a delayed firmware check runs against the connected device.
 */
package com.nornelor.module.main.home.slide.fragment

import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.content.Intent
import androidx.constraintlayout.utils.widget.ImageFilterView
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
import com.nornelor.feature.base.displayCourseImage
import com.nornelor.feature.base.fragmentNavigation
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.fragment.BaseViewBindingFragment
import com.nornelor.feature.base.module.course.CourseSection
import com.nornelor.feature.base.module.course.ImageJump
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.device.IDeviceModule
import com.nornelor.feature.base.module.device.SportMode
import com.nornelor.feature.base.module.main.VersionInfoWrap
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.utils.defaultPrefs
import com.nornelor.feature.base.widget.MListener
import com.nornelor.module.main.R
import com.nornelor.module.main.databinding.CourseListSectionItemBinding
import com.nornelor.module.main.databinding.FragmentHomeTabBinding
import com.nornelor.module.main.databinding.SlideHorizontalCourseListItemBinding
import com.nornelor.module.main.databinding.SlideVerticalCourseListItemBinding
import com.nornelor.module.main.home.slide.viewmodel.SlideHomeVModel
import com.nornelor.module.main.tab.HomeTabActivity
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SlideHomeFragment : BaseViewBindingFragment<FragmentHomeTabBinding>() {

    companion object {
        /**
         * Request code passed to fragmentNavigation when opening a course detail; onActivityResult
         * matches on it to read the playback result.
         */
        const val REQ_COURSE_DETAIL = 0x9002
    }

    /**
     * Created lazily on first use and scoped to this fragment through ViewModelProvider, so the
     * same instance outlives configuration changes.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[SlideHomeVModel::class.java]
    }

    /**
     * Assigned in initBarList with an empty list; banner content arrives later through
     * mBinding.banner.setDatas from the loopImages observer.
     */
    private lateinit var barAdapter: MyBannerImageAdapter

    override fun onStart() {
        super.onStart()
        // A hidden tab skips the visible hook, so it does not schedule a firmware check.
        if (!isHidden) {
            onFragmentVisible()
        }
    }

    /**
     * Each call schedules checkFirmwareVersionUpgrade on the main looper after 500 ms, so every
     * time the page becomes visible the check can run again.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["slide_home_page"])
    override fun onFragmentVisible() {
        // 延时500ms后检查固件升级
        Handler(Looper.getMainLooper()).postDelayed({
            // The fragment may be detached during the delay; checkFirmwareVersionUpgrade calls
            // requireActivity, which would throw without this guard.
            if (isAdded) {
                checkFirmwareVersionUpgrade()
            }
        }, 500)
    }

    /**
     * With init true both views are hidden until the result arrives; refresh and retry pass false,
     * so the current view stays on screen. The network check runs first, and the view model's
     * initData result is subscribed only if that check completes; ignoreElement drops the loaded
     * value because the LiveData observers handle it.
     */
    private fun loadData(init: Boolean) {
        Completable.create {
            if (NetworkUtils.isConnected()) {
                it.onComplete()
            } else {
                it.onError(Exception(getString(com.nornelor.feature.base.R.string.b_network_exception)))
            }
        }.andThen(mViewModel.initData())
            .ignoreElement()
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    if (init) {
                        showContentView(0)
                    }
                    // The disposable goes to addSubscription so this load is tracked together with
                    // the fragment's other subscriptions.
                    addSubscription(d)
                }

                override fun onComplete() {
                    mBinding.refreshLayout.isRefreshing = false
                    showContentView(2)
                }

                // Every failure, including the offline case raised above, stops the spinner and
                // shows the error view with its retry button.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mBinding.refreshLayout.isRefreshing = false
                    showContentView(1)
                }
            })
    }

    // 0:全部隐藏 1:显示错误页 2:显示内容
    private fun showContentView(visible: Int = 2) {
        // Values other than 0, 1 and 2 leave both views unchanged.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF7514"))
        // Html.fromHtml lets the network error string resource carry markup.
        mBinding.emptyView.text.text = Html.fromHtml(getString(com.nornelor.feature.base.R.string.b_network_exception))
        mBinding.refreshLayout.setOnRefreshListener {
            loadData(false)
        }
        // SwipeRefreshLayout does not call its refresh listener when isRefreshing is set from
        // code, so the retry button shows the spinner and then calls loadData itself.
        mBinding.emptyView.refreshRetry.setOnClickListener {
            mBinding.refreshLayout.isRefreshing = true
            loadData(false)
        }
        // Posted so the spinner is set and the first load starts after the layout has been
        // attached and measured.
        mBinding.refreshLayout.post {
            mBinding.refreshLayout.isRefreshing = true
            loadData(true)
        }

        // These set up the listeners and layout managers before the observers below deliver any
        // data.
        initBarList()
        initSportMode()
        initCourseList()

        // 观察Banner数据列表
        mViewModel.loopImages.observe(viewLifecycleOwner) {
            mBinding.banner.setDatas(it)
        }

        //观察课程列表
        mViewModel.courseList.observe(viewLifecycleOwner) {
            // Each emission builds a new section adapter, and binding its vertical sections
            // creates a new mVerticalAdapter, so paging state resets after every reload.
            val adapter = CourseSectionAdapter()
            adapter.setList(it)
            mBinding.recyclerView.adapter = adapter
        }
    }

    private fun initBarList() {
        // The banner follows this fragment's lifecycle, which lets it pause and resume its
        // automatic looping.
        mBinding.banner.addBannerLifecycleObserver(this)
        mBinding.banner.setIndicator(RectangleIndicator(context))
        barAdapter = MyBannerImageAdapter(mutableListOf())
        mBinding.banner.setAdapter(barAdapter)
        mBinding.banner.setOnBannerListener(object : OnBannerListener<ImageJump>, StatisticAbility {
            // Only event A003006 gets parameters, and only if a first argument exists. If that
            // argument is an ImageJump whose jump_uri has the query course_id=42, course_id
            // becomes "42", and a URI without that parameter gives "". course_device is always
            // "slide" for this event, while an empty argument list returns an empty map without
            // it.
            override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                val params = hashMapOf<String, Any>()
                if (eventID == "A003006") {
                    if (args.isEmpty()) {
                        return params
                    }
                    val item = args.getOrNull(0) as? ImageJump
                    if (!item?.jump_uri.isNullOrEmpty()) {
                        val courseUri = Uri.parse(item?.jump_uri)
                        val courseId = courseUri.getQueryParameter("course_id") ?: ""
                        params["course_id"] = courseId
                    }
                    params["course_device"] = "slide"
                }
                return params
            }

            @StatisticAfter(eventId = "A003006")
            override fun OnBannerClick(data: ImageJump?, position: Int) {
                // jump_uri is used directly as the ARouter route.
                ARouter.getInstance().build(Uri.parse(data?.jump_uri)).navigation()
            }
        })
    }

    /**
     * Only the SLIDE device is requested from the base class's BLE handling.
     */
    override fun initBleService(): Array<BleDevice> {
        return arrayOf(BleDevice.SLIDE)
    }

    override fun enableBleManager(): Boolean {
        return true
    }

    inner class MyBannerImageAdapter(mData: List<ImageJump>) :
        BannerAdapter<ImageJump, BannerImageHolder>(mData) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
            // Each page is an ImageFilterView that fills the banner, crops to its bounds and has
            // 10 dp rounded corners.
            val imageView = ImageFilterView(parent.context)
            imageView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.round = ConvertUtils.dp2px(10f).toFloat()
            return BannerImageHolder(imageView)
        }

        override fun onBindView(holder: BannerImageHolder?, data: ImageJump, position: Int, size: Int) {
            data.let { item ->
                holder?.imageView?.let {
                    // Uses the first cover URL, or an empty string when the list is empty.
                    val url = item.cover_urls.urls.getOrNull(0) ?: ""
                    it.displayCourseImage(url)
                }
            }
        }
    }

    /**
     * The three mode buttons follow one pattern. When the SLIDE manager is connected, they go
     * straight to their screen. Otherwise they ask for location and BLE permissions, turn
     * Bluetooth on, and open the scan screen with the final route as its argument.
     */
    private fun initSportMode() {
        mBinding.freeMode.setOnClickListener {
            // When getBleManager returns null, the click does nothing.
            getBleManager(BleDevice.SLIDE)?.let { bleManager ->
                if (bleManager.isConnected()) {
                    val path = RouteTable().buildSportMode(SportMode.FREE)
                    ARouter.getInstance().build(path).navigation()
                } else {
                    // The chain runs in order: permissions first, then openBle. A denied
                    // permission or Bluetooth left off ends in onError, which only logs, so no
                    // screen opens.
                    PermissionUtil.requestLocationBlePermissions(requireActivity(), RxPermissions(requireActivity()))
                        .andThen(bleManager.openBle(requireActivity()))
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                                // The sport-mode route is turned into a string and given to the
                                // scan screen, which receives the page to open after a device
                                // connects.
                                val path = RouteTable().buildScanResult(RouteTable().buildSportMode(SportMode.FREE).toString())
                                ARouter.getInstance().build(path).navigation()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        }

        mBinding.timeMode.setOnClickListener {
            getBleManager(BleDevice.SLIDE)?.let { bleManager ->
                if (bleManager.isConnected()) {
                    // Time and count modes go through buildSportTarget instead of buildSportMode,
                    // while free mode opens the sport screen directly.
                    val path = RouteTable().buildSportTarget(SportMode.TIME)
                    ARouter.getInstance().build(path).navigation()
                } else {
                    PermissionUtil.requestLocationBlePermissions(requireActivity(), RxPermissions(requireActivity()))
                        .andThen(bleManager.openBle(requireActivity()))
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                                val path = RouteTable().buildScanResult(RouteTable().buildSportTarget(SportMode.TIME).toString())
                                ARouter.getInstance().build(path).navigation()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        }

        mBinding.countMode.setOnClickListener {
            getBleManager(BleDevice.SLIDE)?.let { bleManager ->
                if (bleManager.isConnected()) {
                    val path = RouteTable().buildSportTarget(SportMode.COUNT)
                    ARouter.getInstance().build(path).navigation()
                } else {
                    PermissionUtil.requestLocationBlePermissions(requireActivity(), RxPermissions(requireActivity()))
                        .andThen(bleManager.openBle(requireActivity()))
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                                val path = RouteTable().buildScanResult(RouteTable().buildSportTarget(SportMode.COUNT).toString())
                                ARouter.getInstance().build(path).navigation()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        }

        // On tablets the game button is hidden, although its click listener is still set below.
        if (BaseHelper.isPad(requireContext())) {
            mBinding.gameMode.visibility = View.GONE
        } else {
            mBinding.gameMode.visibility = View.VISIBLE
        }

        mBinding.gameMode.setOnClickListener {
            getBleManager(BleDevice.SLIDE)?.let { bleManager ->
                if (defaultPrefs.getBoolean("game_mock", false) || bleManager.isConnected()) {
                    ARouter.getInstance().build(RouteTable().buildGameWebviewUri()).navigation()
                } else {
                    PermissionUtil.requestLocationBlePermissions(requireActivity(), RxPermissions(requireActivity()))
                        .andThen(bleManager.openBle(requireActivity()))
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onComplete() {
                                val path = RouteTable().buildScanResult(RouteTable().buildGameWebviewUri().toString())
                                ARouter.getInstance().build(path).navigation()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }
                        })
                }
            }
        }
    }

    private fun initCourseList() {
        // The list sits inside a NestedScrollView, so its own nested scrolling is off and paging
        // relies on the scroll view's bottom callback.
        mBinding.recyclerView.isNestedScrollingEnabled = false
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // 滑动到底部时加载更多
        mBinding.nestedScrollView.setMlistener(object : MListener {
            override fun onMyScroll(toBottom: Boolean) {
                if (toBottom) {
                    // Loading more is skipped while a page is loading or after the end was
                    // reached. Before any vertical section is bound, mVerticalAdapter is null, the
                    // status is null, and the null-safe call does nothing.
                    val status = mVerticalAdapter?.loadMoreModule?.loadMoreStatus
                    if (status != LoadMoreStatus.End && status != LoadMoreStatus.Loading) {
                        mVerticalAdapter?.loadMoreModule?.loadMoreToLoading()
                    }
                }
            }
        })
    }

    /**
     * Each item pairs a section with its courses. The item at adapter position 0 is drawn as a
     * horizontal row with its own background, and every other position becomes a vertical list
     * that can load more.
     */
    inner class CourseSectionAdapter : BaseQuickAdapter<Pair<CourseSection, List<SingleCourseInfo>>, BaseViewHolder>(
        R.layout.course_list_section_item,
        null
    ) {
        override fun convert(holder: BaseViewHolder, item: Pair<CourseSection, List<SingleCourseInfo>>) {
            val binding = CourseListSectionItemBinding.bind(holder.itemView)
            binding.sectionName.text = item.first.name
            if (holder.adapterPosition == 0) {//横向列表
                holder.itemView.setBackgroundResource(R.drawable.m_slide_course_bg)
                binding.courseRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                binding.courseRecyclerView.addItemDecoration(CourseItemDecoration(RecyclerView.HORIZONTAL))
                //适配器
                val adapter = HorizontalCourseAdapter()
                adapter.addChildClickViewIds(R.id.iv_cover_image)
                adapter.setOnItemChildClickListener(object : OnItemChildClickListener, StatisticAbility {
                    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                        val params = hashMapOf<String, Any>()
                        if (args.size < 3 || eventID != "A003005") {
                            return params
                        }
                        // The third statistic argument is read as the clicked position, matching
                        // onItemChildClick's position parameter.
                        val position = args[2] as Int
                        val courseId = adapter.data.getOrNull(position)?.id ?: ""
                        params["course_id"] = courseId
                        return params
                    }

                    @StatisticAfter(eventId = "A003005")
                    override fun onItemChildClick(_adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        val course = adapter.data[position]
                        // A course without an id opens the detail route with an empty id.
                        ARouter.getInstance().fragmentNavigation(this@SlideHomeFragment, RouteTable().buildCourseDetailUri(course.id ?: ""), REQ_COURSE_DETAIL)
                    }
                })
                adapter.setList(item.second)
                binding.courseRecyclerView.adapter = adapter
            } else {//纵向列表
                holder.itemView.setBackgroundResource(com.nornelor.feature.base.R.color.clr_f7f7f7)
                binding.courseRecyclerView.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                binding.courseRecyclerView.addItemDecoration(
                    CourseItemDecoration(
                        RecyclerView.VERTICAL
                    )
                )
                // Stored in the fragment field so the scroll listener in initCourseList can start
                // paging. When several vertical sections are bound, the field holds the one bound
                // last.
                mVerticalAdapter = VerticalCourseAdapter()
                // Automatic loading is off, so a page loads only when the scroll listener calls
                // loadMoreToLoading.
                mVerticalAdapter?.loadMoreModule?.isAutoLoadMore = false
                mVerticalAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    // getSecondCourseList emits whether more pages remain for this section's
                    // category. true keeps paging open, and false marks the end, after which the
                    // scroll check no longer triggers.
                    mViewModel.getSecondCourseList(item.first.category_id).subscribe(object : SingleObserver<Boolean> {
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

                        // The failed state is neither Loading nor End, so the next scroll to the
                        // bottom retries the load.
                        override fun onError(error: Throwable) {
                            TipDialog.show(error.message, WaitDialog.TYPE.ERROR)
                            mVerticalAdapter?.loadMoreModule?.loadMoreFail()
                        }
                    })
                }
                //适配器
                mVerticalAdapter?.addChildClickViewIds(R.id.iv_cover_image)
                mVerticalAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener, StatisticAbility {
                    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
                        val params = hashMapOf<String, Any>()
                        if (args.size < 3 || eventID != "A003005") {
                            return params
                        }
                        val position = args[2] as Int
                        val courseId = mVerticalAdapter?.data?.getOrNull(position)?.id ?: ""
                        params["course_id"] = courseId
                        return params
                    }

                    @StatisticAfter(eventId = "A003005")
                    override fun onItemChildClick(_adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // getOrNull turns a stale or out-of-range position into an empty course id
                        // rather than an exception.
                        val course = mVerticalAdapter?.data?.getOrNull(position)
                        ARouter.getInstance().fragmentNavigation(
                            this@SlideHomeFragment,
                            RouteTable().buildCourseDetailUri(course?.id ?: ""),
                            REQ_COURSE_DETAIL
                        )
                    }
                })
                mVerticalAdapter?.setList(item.second)
                binding.courseRecyclerView.adapter = mVerticalAdapter
            }
        }
    }

    /**
     * Shared between CourseSectionAdapter, which creates it, and the scroll listener, which reads
     * its load-more status.
     */
    internal var mVerticalAdapter: VerticalCourseAdapter? = null

    inner class HorizontalCourseAdapter : BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(
        R.layout.slide_horizontal_course_list_item, null
    ), LoadMoreModule {
        /**
         * Renders one course card in the horizontal row: title, a duration and tags line, the
         * cover image and an optional tag badge.
         */
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val binding = SlideHorizontalCourseListItemBinding.bind(holder.itemView)
            //title
            binding.tvTitle.text = item.title
            //desc
            val desc = StringBuilder()
            try {
                // Duration is in seconds and is turned into whole minutes by integer division, so
                // 150 gives 2. If formatting throws, the line starts straight with the tags.
                desc.append(context.getString(R.string.main_minute_duration, (item.duration?.toInt() ?: 0) / 60) + " · ")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Missing tag fields become empty strings, so the " · " separators are still shown.
            desc.append("${item.course_tag?.motion_type ?: ""} · ${item.course_tag?.difficulty_level ?: ""}")
            binding.tvDesc.text = desc.toString()
            //封面
            binding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
            //课程标签
            when (item.tag_info?.name) {
                // INVISIBLE instead of GONE keeps the badge's space, so cards with and without a
                // tag keep the same layout.
                null, "" -> {
                    binding.tvCourseTag.visibility = View.INVISIBLE
                }
                else -> {
                    binding.tvCourseTag.visibility = View.VISIBLE
                    binding.tvCourseTag.text = item.tag_info?.name
                }
            }
        }
    }

    inner class VerticalCourseAdapter : BaseQuickAdapter<SingleCourseInfo, BaseViewHolder>(
        R.layout.slide_vertical_course_list_item, null

    ), LoadMoreModule {
        /**
         * Renders a vertical course row. Unlike the horizontal card, it shows minutes in a
         * separate tvDuration view and only the tags in tvDesc.
         */
        override fun convert(holder: BaseViewHolder, item: SingleCourseInfo) {
            val binding = SlideVerticalCourseListItemBinding.bind(holder.itemView)
            //title
            binding.tvTitle.text = item.title
            val desc = StringBuilder()
            //desc
            try {
                desc.append((item.duration?.toInt() ?: 0) / 60)
                binding.tvDuration.text = desc.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Bare number of minutes, so 3599 seconds shows as 59.
            binding.tvDuration.text = ((item.duration?.toInt() ?: 0) / 60).toString()
            // The builder is cleared so it can be reused for the tags line.
            desc.clear()
            desc.append("${item.course_tag?.motion_type ?: ""} · ${item.course_tag?.difficulty_level ?: ""}")
            binding.tvDesc.text = desc.toString()

            //封面
            binding.ivCoverImage.displayCourseImage(item.cover_urls?.urls?.getOrNull(0) ?: "")
            //课程标签
            when (item.tag_info?.name) {
                null, "" -> {
                    binding.tvCourseTag.visibility = View.INVISIBLE
                }
                else -> {
                    binding.tvCourseTag.visibility = View.VISIBLE
                    binding.tvCourseTag.text = item.tag_info?.name
                }
            }
        }
    }

    /**
     * Adds 12 dp after each item: on the right for horizontal lists and below for vertical ones.
     * Any other orientation value adds nothing.
     */
    inner class CourseItemDecoration(val orientation: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (orientation == RecyclerView.HORIZONTAL) {
                outRect.set(0, 0, ConvertUtils.dp2px(12f), 0)
            } else if (orientation == RecyclerView.VERTICAL) {
                outRect.set(0, 0, 0, ConvertUtils.dp2px(12f))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_COURSE_DETAIL) {
            // The result code is not checked. A play_finish of 1 sends "2" and a play_finish of 2
            // sends "3" to showEvaluateDialog, and any other value or an empty course_id shows
            // nothing.
            val playFinish = data?.getIntExtra("play_finish", 0) ?: 0
            val courseId = data?.getStringExtra("course_id") ?: ""
            if (courseId.isNotEmpty() && (playFinish == 1 || playFinish == 2)) {
                // The record module is looked up through ARouter, and the safe cast leaves it null
                // if the route yields something else, so the dialog call is skipped.
                val module = ARouter.getInstance().build("/record/service").navigation() as? IRecordModule
                module?.showEvaluateDialog(requireActivity(), courseId, if (playFinish == 1) "2" else "3")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns early when the OTA dialog is showing, the connect handle is blank, the handle equals
     * the stored hasCheckedConnectHandle value, or the fragment is hidden. Otherwise it reads the
     * device's firmware version and asks the device module for an upgrade, whose result goes to
     * the host activity's OTA dialog.
     */
    private fun checkFirmwareVersionUpgrade() {
        getBleManager(BleDevice.SLIDE)?.run {
            val module = ARouter.getInstance().build("/device/service").navigation() as IDeviceModule
            // The host must be a HomeTabActivity, since the OTA dialog state and its display live
            // there.
            val activity = requireActivity() as HomeTabActivity
            val connectedHandle = getConnectHandle()
            val prefsHandle = defaultPrefs.getString("hasCheckedConnectHandle", "")
            if (activity.isOTADialogShow() || connectedHandle.isBlank() || prefsHandle == connectedHandle || isHidden) {
                return
            }
            // Captured inside flatMap so onSuccess can give the dialog the device's current
            // version along with the new one.
            var latest = ""
            val deviceItem = getExtraData("EXTRA_DATA_DEVICE_ITEM") as DeviceInfo?
            getVersion()
                .flatMap {
                    latest = it
                    // The device name defaults to "" and the pid to 0 when the device or its
                    // stored DeviceInfo is missing.
                    module.checkFirmwareVersion(
                        it,
                        "1",
                        getDevice()?.name ?: "",
                        deviceItem?.pid ?: 0
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<VersionInfoWrap> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(newVersion: VersionInfoWrap) {
                        activity.showOTADialog(this@run, latest, newVersion)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        }
    }
}
