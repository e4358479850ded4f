/*
 * Shows one course's detail page and starts the course on a connected fitness device. onCreate
 * sets up the step list and scroll behaviour, then observes the view model's courseInfo and asks
 * it to load the course; the observer fills the header, tags, description and steps each time a
 * non-null value arrives. The start button and onActivityResult share one route choice: if the BLE
 * client for deviceType is connected, the course screen is opened with REQ_RETURN_FROM_COURSE;
 * otherwise a dialog can send the user to a scan screen with REQ_CONNECT_DEVICE. When the course
 * screen returns, a rating dialog may be shown, and StatisticAfter annotations take their extra
 * values from getStatisticParams.
 */
package com.nornelor.module.course.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.dialog.DialogUtils
import com.nornelor.feature.base.module.course.MuscleStruct
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.course.Step
import com.nornelor.feature.base.module.record.IRecordModule
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.toTime_MMSS
import com.nornelor.feature.base.utils.PermissionUtil
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.course.R
import com.nornelor.module.course.databinding.ActivityBikeCourseDetailBinding
import com.nornelor.module.course.databinding.CourseSegmentListItemBinding
import com.nornelor.module.course.viewmodel.CourseDetailVModel
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class AiVideoCourseDetailActivity : BaseViewBindingActivity<ActivityBikeCourseDetailBinding>() {
    companion object {
        /**
         * Request codes that onActivityResult uses to tell a return from the scan screen apart
         * from a return from the course screen.
         */
        const val REQ_CONNECT_DEVICE: Int = 0x9002
        const val REQ_RETURN_FROM_COURSE: Int = 0x9001
    }

    /**
     * Course to load and start; initData and the statistic parameters both read it, and an empty
     * id blocks the rating dialog after a course.
     */
    @JvmField
    var courseId = ""

    /**
     * Name of the device type, parsed with BleDevice.parse wherever a device is needed; it also
     * picks the course route and the not-connected message.
     */
    @JvmField
    var deviceType = BleDevice.BIKE.name

    /**
     * Created on first use, so the ViewModelProvider lookup happens only once the activity exists
     * and the same instance is shared by all callers here.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(CourseDetailVModel::class.java) }

    /**
     * lateinit, so initCourseStep must run before the courseInfo observer first fires, or setList
     * would throw.
     */
    private lateinit var mStepAdapter: BaseQuickAdapter<Step, BaseViewHolder>

    override fun initBleService(): Array<BleDevice> {
        // One-element array; getStatisticParams reads index 0 to label the device in event
        // A004007.
        return arrayOf(BleDevice.parse(deviceType))
    }

    override fun enableBleManager(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so any route-injected values are in place before
        // the base class setup runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Order matters: the adapter and observer are set up before initData starts the load, so
        // the loaded course has somewhere to go.
        initCourseStep()
        initScrollTitleFadeIn()
        observeCourseInfo()
        mBinding.emptyView.refreshRetry.setOnClickListener { initData() }
        initData()
        mBinding.ivNavBack.setOnClickListener {
            onBackPressed()
        }
        startButtonClick()
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                onBackPressed()
            }
        })
    }

    private fun initData() {
        // The dialog stays up until the Completable ends either way; the retry button on the empty
        // view calls this again.
        WaitDialog.show(getString(com.nornelor.feature.base.R.string.b_loading))
        // The Completable only reports success or failure; the loaded data itself reaches the page
        // through the courseInfo observer.
        mViewModel.loadDetail(courseId).subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                // Handing the disposable to addSubscription ties this request to the activity's
                // subscription handling.
                addSubscription(d)
            }

            override fun onComplete() {
                WaitDialog.dismiss()
                mBinding.contentLayout.visibility = View.VISIBLE
                mBinding.emptyView.root.visibility = View.GONE
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                WaitDialog.dismiss()
                mBinding.contentLayout.visibility = View.GONE
                mBinding.emptyView.root.visibility = View.VISIBLE
            }

        })
    }

    private fun observeCourseInfo() {
        // Null values are skipped, so an emitted null leaves the previous content on screen.
        mViewModel.courseInfo.observe(this) { courseInfo ->
            courseInfo?.let {
                mBinding.titleNavView.setTitle(it.title ?: "")

                loadCover(mViewModel.courseInfo.value?.detail_cover_uri ?: "")
                // Only is_ai equal to 1 shows the AI badge; null or any other value hides it.
                if (it.is_ai == 1) {
                    mBinding.ivAi.visibility = View.VISIBLE
                } else {
                    mBinding.ivAi.visibility = View.GONE
                }
                mBinding.tvCourseTitle.text = it.title

                initDeviceParts(it)
                initMuscleGroup(it)
                try {
                    // Integer division floors the value, so a duration of 150 shows 2 and anything
                    // under 60 shows 0; a null duration also shows 0.
                    mBinding.tvCourseDuration.text = getString(
                        R.string.course_minute_duration, (it.duration?.toInt() ?: 0) / 60
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mBinding.tvCourseType.text = it.course_tag?.motion_type ?: ""
                mBinding.tvCourseDifficulty.text = it.course_tag?.difficulty_level ?: ""
                mBinding.tvCourseDesc.text = it.desc
                // A null step list becomes an empty list, which clears any steps shown before.
                mStepAdapter.setList(it.step_list ?: arrayListOf())
            }
        }
    }

    private fun initMuscleGroup(courseInfo: SingleCourseInfo) {
        BleDevice.parse(deviceType)
        // The muscle group section is always hidden here, whatever the course holds.
        mBinding.muscleGroupLayout.visibility = View.GONE
    }

    private fun initDeviceParts(courseInfo: SingleCourseInfo) {
        BleDevice.parse(deviceType)
        // The device parts section is likewise always hidden.
        mBinding.deviceParts.visibility = View.GONE
    }

    /**
     * Blank parts are replaced by the m_none text before being formatted into main_device_parts.
     */
    private fun getPartsSpannableString(parts: String): SpannableString {
        val content = getString(R.string.main_device_parts, parts.let {
            if (it.isBlank()) {
                getString(R.string.m_none)
            } else {
                parts
            }
        })
        // The formatted text must contain both markers, start before end. For
        // "A[span1_start]BC[span1_end]", startIndex is 1; with the start marker gone the text is
        // "ABC[span1_end]", so endIndex is 3, and the span covers "BC" in "ABC".
        val startIndex = content.indexOf("[span1_start]")
        // The end index is measured after removing the start marker, so it lines up with the final
        // text, which has both markers removed.
        val endIndex = content.replace("[span1_start]", "").indexOf("[span1_end]")
        val spannableString = SpannableString(
            content.replace("[span1_start]", "").replace("[span1_end]", "")
        )
        val span = ForegroundColorSpan(Color.parseColor("#999999"))
        spannableString.setSpan(span, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * An empty list adds nothing; views are appended to musclePartsImage, never cleared first.
     */
    private fun initMuscleGroupImage(dataList: List<MuscleStruct>) {
        if (dataList.isNotEmpty()) {
            val backImageView = ImageView(this)
            backImageView.scaleType = ImageView.ScaleType.FIT_XY
            // The first entry's back image is added first, so in the FrameLayout it sits under
            // every front image.
            displayMuscleImage(backImageView, dataList[0].back_img ?: "")
            mBinding.musclePartsImage.addView(
                backImageView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            // Each front image is added in list order, so later entries draw on top of earlier
            // ones, all filling the same frame.
            dataList.forEach {
                val frontImageView = ImageView(this)
                frontImageView.scaleType = ImageView.ScaleType.FIT_XY
                displayMuscleImage(frontImageView, it.front_img ?: "")
                mBinding.musclePartsImage.addView(
                    frontImageView,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
    }

    private fun displayMuscleImage(imageView: ImageView, url: String) {
        // Glide.with(this) ties these loads to the activity's lifecycle; ALL caches both the
        // source data and the transformed result on disk.
        Glide.with(this)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * Horizontal row of muscle names with an 8dp gap after each item.
     */
    private fun initMuscleGroupTags(dataList: List<MuscleStruct>) {
        mBinding.musclePartsText.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.musclePartsText.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.right = SizeUtils.dp2px(8f)
            }
        })
        mBinding.musclePartsText.adapter = object : BaseQuickAdapter<MuscleStruct, BaseViewHolder>(
            R.layout.view_muscle_parts_text,
            dataList.toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: MuscleStruct) {
                (holder.itemView as TextView).text = item.name
            }
        }
    }

    private fun initScrollTitleFadeIn() {
        // View.setOnScrollChangeListener exists only from API 23, so on older versions the title
        // bar never fades in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBinding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                setTitleNavFadeIn(scrollY)
            }
        }
    }

    private fun initCourseStep() {
        // Nested scrolling is off so the step list scrolls with the outer scrollView instead of on
        // its own.
        mBinding.courseStepList.isNestedScrollingEnabled = false
        mBinding.courseStepList.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        mBinding.courseStepList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // 8dp gap below every step item.
                outRect.bottom = SizeUtils.dp2px(8f)
            }
        })
        mStepAdapter = object : BaseQuickAdapter<Step, BaseViewHolder>(
            R.layout.course_segment_list_item
        ) {
            override fun convert(holder: BaseViewHolder, item: Step) {
                val binding = CourseSegmentListItemBinding.bind(holder.itemView)
                // Names are trimmed before display; the duration is cut to an Int before
                // formatting.
                binding.courseSegmentName.text = item.name.trim()
                binding.courseSegmentTime.text = item.duration.toInt().toTime_MMSS()

                BleDevice.parse(deviceType)
                // The per-step parts label is always hidden.
                binding.tvParts.visibility = View.GONE
            }
        }
        mBinding.courseStepList.adapter = mStepAdapter
    }

    override fun initStatusBar() {
        // The layout is fullscreen with a transparent status bar, so the top of the page draws
        // under the status bar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
    }

    @StatisticAfter(
        eventId = "A004007",
        keys = ["entry_course"],
        values = ["return"]
    )
    /**
     * The override only delegates to super; it exists to carry the StatisticAfter annotation for
     * the back action.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun loadCover(url: String) {
        // The loading drawable is set first so an old image is not shown while Glide starts.
        mBinding.detailImage.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_default_loading_img)
        // Uses the application context, so the request is not bound to this activity's lifecycle;
        // center crop, the error image and the placeholder apply through the default options.
        Glide.with(applicationContext)
            .setDefaultRequestOptions(
                RequestOptions()
                    .centerCrop()
                    .error(com.nornelor.feature.base.R.drawable.b_ic_default_error_img)
                    .placeholder(com.nornelor.feature.base.R.drawable.b_ic_default_loading_img)
            )
            .load(url)
            .into(mBinding.detailImage)
    }

    @StatisticAfter(
        eventId = "A000001",
        keys = ["page_type"],
        values = ["course_detail_page"]
    )
    /**
     * Only delegates; it exists to carry the page-view StatisticAfter annotation.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * Adds event-specific values to the base parameters: course_id for both event ids, plus a
     * device label for A004007.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): MutableMap<String, Any> {
        val result = super.getStatisticParams(eventID, *args).toMutableMap()
        when (eventID) {
            "A000001" -> {
                result["course_id"] = courseId
            }
            "A004007" -> {
                val device = initBleService()[0]
                // The when has no else, so the compiler requires these four cases to cover every
                // BleDevice value.
                result["course_device"] = when (device) {
                    BleDevice.BIKE -> "bike"
                    BleDevice.Elliptic -> "elliptical"
                    BleDevice.Rower -> "rower"
                    BleDevice.SLIDE -> "slide"
                }
                result["course_id"] = courseId
            }
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQ_RETURN_FROM_COURSE -> {
                // A missing extra or null data counts as 0; 1 sends "2" and 2 sends "3" to the
                // rating dialog, and other values show nothing.
                val res = data?.getIntExtra("play_finish", 0) ?: 0
                if (courseId.isNotEmpty() && (res == 1 || res == 2)) {
                    // The record module is looked up as a service by path; if the lookup returns
                    // something that is not an IRecordModule, the cast gives null and no dialog is
                    // shown.
                    val recordModule = ARouter.getInstance().build("/record/service").navigation() as? IRecordModule
                    recordModule?.showEvaluateDialog(
                        this, courseId, if (res == 1) "2" else "3"
                    )
                }
            }
            REQ_CONNECT_DEVICE -> {
                // Reached after the scan screen closes; resultCode is not checked, only whether
                // the client is connected now. If not, nothing happens.
                mViewModel.courseInfo.value?.id?.let {
                    val device = BleDevice.parse(deviceType)
                    val client = getBleManager(device)
                    if (client != null && client.isConnected()) {
                        // Same route choice as the start button; any device other than bike,
                        // elliptic or rower throws.
                        val routeStr = when (device) {
                            BleDevice.BIKE -> RouteTable().buildBikeCourseMode(it)
                            BleDevice.Elliptic -> RouteTable().buildEllipticCourseMode(it)
                            BleDevice.Rower -> RouteTable().buildRowerCourseMode(it)
                            else -> throw Exception("no supported device")
                        }
                        // Started for REQ_RETURN_FROM_COURSE so that finishing the course leads to
                        // the branch above.
                        ARouter.getInstance().build(routeStr).navigation(this, REQ_RETURN_FROM_COURSE)

                    }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun startButtonClick() {
        // The listener implements StatisticAbility so its own StatisticAfter event can take the
        // activity's parameters; the args are not passed on.
        mBinding.btnStartVideo.setOnClickListener(object : View.OnClickListener, StatisticAbility {
            override fun getStatisticParams(eventID: String, vararg args: Any): MutableMap<String, Any> {
                return this@AiVideoCourseDetailActivity.getStatisticParams(eventID)
            }

            @StatisticAfter(
                eventId = "A004007",
                keys = ["entry_course"],
                values = ["into_course"]
            )
            override fun onClick(v: View?) {
                // Nothing happens until courseInfo has a non-null id, i.e. until the detail has
                // loaded.
                mViewModel.courseInfo.value?.id?.let {
                    val device = BleDevice.parse(deviceType)
                    val client = getBleManager(device)
                    if (client != null && client.isConnected()) {
                        val routeStr = when (device) {
                            BleDevice.BIKE -> RouteTable().buildBikeCourseMode(it)
                            BleDevice.Elliptic -> RouteTable().buildEllipticCourseMode(it)
                            BleDevice.Rower -> RouteTable().buildRowerCourseMode(it)
                            else -> throw Exception("no supported device")
                        }
                        ARouter.getInstance().build(routeStr).navigation(this@AiVideoCourseDetailActivity, REQ_RETURN_FROM_COURSE)

                    } else {
                        // The message names the unconnected device; unsupported devices throw as
                        // in the route choice.
                        val msg = when (device) {
                            BleDevice.BIKE -> getString(R.string.not_connect_dynamic_bike)
                            BleDevice.Elliptic -> getString(R.string.not_connect_elliptic)
                            BleDevice.Rower -> getString(R.string.not_connect_rower)
                            else -> throw Exception("no supported device")
                        }
                        // The button array makes index 0 "not connect" and index 1 "connect
                        // device".
                        DialogUtils.rxShowMessageDialog(
                            this@AiVideoCourseDetailActivity, "", msg,
                            arrayOf(getString(R.string.not_connect), getString(R.string.connect_device))
                        ).flatMap { index ->
                            if (index == 1) {
                                // Only for index 1: permissions are requested, then Bluetooth is
                                // opened, then the index is passed on. Any failure in this chain
                                // goes to onError.
                                PermissionUtil.requestLocationBlePermissions(
                                    this@AiVideoCourseDetailActivity,
                                    RxPermissions(this@AiVideoCourseDetailActivity)
                                ).andThen(client?.openBle(this@AiVideoCourseDetailActivity))
                                    .toSingleDefault(index)
                            } else {
                                // Any other choice passes straight through without asking for
                                // permissions.
                                Single.just(index)
                            }
                        }.subscribe(object : SingleObserver<Int> {
                            override fun onSubscribe(d: Disposable) {
                                addSubscription(d)
                            }

                            override fun onSuccess(index: Int) {
                                // Opens the scan screen for this device type; its return is
                                // handled by the REQ_CONNECT_DEVICE branch.
                                if (index == 1) {
                                    ARouter.getInstance().build(RouteTable().buildScanResult(deviceType = device.name))
                                        .navigation(this@AiVideoCourseDetailActivity, REQ_CONNECT_DEVICE)
                                }
                            }

                            override fun onError(e: Throwable) {
                                // Errors are only printed, so a failed permission or Bluetooth
                                // step leaves the user on this page.
                                e.printStackTrace()
                            }
                        })
                    }
                }
            }
        })
    }

    private fun setTitleNavFadeIn(scrollY: Int) {
        // Runs on every scroll event: at the top the cover style and the floating back button
        // show; once scrolled, the white title bar replaces them.
        if (scrollY <= 0) {
            setImageSystemUiStyle()
            mBinding.titleNavView.visibility = View.GONE
            mBinding.ivNavBack.visibility = View.VISIBLE
        } else {
            setDetailTitleSystemUiStyle()
            mBinding.titleNavView.visibility = View.VISIBLE
            mBinding.ivNavBack.visibility = View.GONE
        }
    }

    private fun setImageSystemUiStyle() {
        // Same flags as initStatusBar, so the page returns to the transparent-status-bar look once
        // scrolled back to the top.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
    }

    private fun setDetailTitleSystemUiStyle() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
        //使标题栏处于StatusBar之下
        val titleLayout = mBinding.titleNavView

        val params = titleLayout.layoutParams
        // The margin is only applied when the title view sits in a FrameLayout; with any other
        // parent the title keeps its position.
        if (params is FrameLayout.LayoutParams) {
            params.topMargin = BarUtils.getStatusBarHeight()
            titleLayout.layoutParams = params
        }
    }
}
