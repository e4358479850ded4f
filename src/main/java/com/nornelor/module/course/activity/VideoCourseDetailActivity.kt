/*
 * Shows one video course's detail page. On create, the step list, the scroll listener and the
 * player are set up, and the course is loaded by id through CourseDetailVModel. The observed
 * courseInfo fills the text views and the step list, and it supplies the play URL and cover that
 * the player builder reads. Returning, by back press or either back button, goes through goBack,
 * which reports how much of the video was watched as the "play_finish" result. The scroll position
 * switches the status bar between a transparent overlay on the video and a white bar under a
 * visible title.
 */
package com.nornelor.module.course.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.feature.base.module.course.MuscleStruct
import com.nornelor.feature.base.module.course.SingleCourseInfo
import com.nornelor.feature.base.module.course.Step
import com.nornelor.feature.base.module.statistic.StatisticAbility
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.toTime_MMSS
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.course.R
import com.nornelor.module.course.databinding.ActivityCourseDetailBinding
import com.nornelor.module.course.databinding.CourseSegmentListItemBinding
import com.nornelor.module.course.viewmodel.CourseDetailVModel
import com.kongzue.dialogx.dialogs.WaitDialog
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class VideoCourseDetailActivity : GSYBaseActivityDetail<ActivityCourseDetailBinding, StandardGSYVideoPlayer>(),
    StatisticAbility {

    /**
     * Set only by onAutoComplete once the video plays to its end; while true, goBack reports 2
     * whatever the remaining time.
     */
    private var mAutoComplete = false

    /**
     * Filled by ARouter injection from the launching extras; it is the id that initData loads and
     * that goBack and the statistic params send back.
     */
    @JvmField
    var courseId: String = ""

    /**
     * Defaults to the BIKE device name when the caller passes no device type.
     */
    @JvmField
    var deviceType: String = BleDevice.BIKE.name

    /**
     * Created lazily through ViewModelProvider, so it is the activity's own CourseDetailVModel.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[CourseDetailVModel::class.java]
    }

    /**
     * lateinit, so initCourseStep must run before the courseInfo observer calls setList on it.
     */
    private lateinit var mStepAdapter: BaseQuickAdapter<Step, BaseViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so courseId and deviceType already hold the
        // caller's values when setup and initData read them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Step list setup comes before observeCourseInfo because the observer fills mStepAdapter.
        initCourseStep()
        initScrollTitleFadeIn()
        // At this point courseInfo has no value yet, so getGSYVideoOptionBuilder gives a blank URL
        // and cover; the observer runs the setup again once data arrives.
        initVideoBuilderMode()
        mBinding.detailPlayer.backButton.setOnClickListener { goBack() }
        observeCourseInfo()
        initData()
        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener{
            override fun onBackNavClicked() {
                goBack()
            }
        })
        // 自动开始播放
        Handler(Looper.getMainLooper()).postDelayed({
            // Posted 500 ms later on the main looper, so the click on the start button comes after
            // the current setup work.
            mBinding.detailPlayer.startButton.performClick()
        }, 500)
    }

    private fun initData() {
        // The dialog stays up until loadDetail finishes; the observer, not this subscriber, puts
        // the loaded data on screen.
        WaitDialog.show(getString(com.nornelor.feature.base.R.string.b_loading))
        mViewModel.loadDetail(courseId).subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                // Passed to addSubscription so the base activity owns the subscription.
                addSubscription(d)
            }

            override fun onComplete() {
                WaitDialog.dismiss()
            }

            override fun onError(e: Throwable) {
                // On failure the error is only printed and the dialog closed, so the page keeps
                // its empty views.
                e.printStackTrace()
                WaitDialog.dismiss()
            }
        })
    }

    private fun observeCourseInfo() {
        mViewModel.courseInfo.observe(this) { courseInfo ->
            mBinding.titleNavView.setTitle(courseInfo.title ?: "")
            mBinding.tvCourseTitle.text = courseInfo.title
            initDeviceParts(courseInfo)
            initMuscleGroup(courseInfo)
            try {
                // Integer division by 60 drops the remainder, so 150 becomes 2 and 59 becomes 0; a
                // null duration shows 0. A failure here is printed and the earlier text is kept.
                mBinding.tvCourseDuration.text =
                    this@VideoCourseDetailActivity.getString(
                        R.string.course_minute_duration,
                        (courseInfo.duration?.toInt() ?: 0) / 60)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mBinding.tvCourseType.text = courseInfo.course_tag?.motion_type ?: ""
            mBinding.tvCourseDifficulty.text = courseInfo.course_tag?.difficulty_level ?: ""
            mBinding.tvCourseDesc.text = courseInfo.desc
            // A null step list becomes an empty list, so the previous steps are cleared.
            mStepAdapter.setList(courseInfo.step_list ?: arrayListOf())
            // Rebuilds the player options now that courseInfo.value holds the video URLs and
            // cover.
            initVideoBuilderMode()
        }
    }

    private fun initMuscleGroup(courseInfo: SingleCourseInfo) {
        BleDevice.parse(deviceType)
        mBinding.muscleGroupLayout.visibility = View.GONE
    }

    private fun initDeviceParts(courseInfo: SingleCourseInfo) {
        BleDevice.parse(deviceType)
        mBinding.deviceParts.visibility = View.GONE
    }

    // 转换为语言包格式
    private fun getPartsSpannableString(parts: String): SpannableString {
        // A blank parts string is replaced by the "none" text before formatting.
        val partsI = getString(R.string.main_device_parts, parts.ifBlank { getString(R.string.m_none) })
        val startStr = "[span1_start]"
        val endStr = "[span1_end]"

        // The span runs from the start marker to the end marker, with both markers removed.
        // Example: "a [span1_start]b[span1_end]" gives startIndex 2; after the start marker is
        // removed, endIndex is 3, the text is "a b", and "b" is grey.
        val startIndex = partsI.indexOf(startStr)
        val textS = partsI.replace(startStr, "")
        val endIndex = textS.indexOf(endStr)
        val text = textS.replace(endStr, "")
        return SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(
                    Color.parseColor("#999999")),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private fun initMuscleGroupImage(dataList: List<MuscleStruct>) {
        if (dataList.isNotEmpty()) {
            // The first item's back image goes in first, so it lies under the front images that
            // follow in the FrameLayout.
            ImageView(this).also {
                it.scaleType = ImageView.ScaleType.FIT_XY
                val back = dataList[0].back_img ?: ""
                displayMuscleImage(it, back)
                mBinding.musclePartsImage.addView(it, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }

            // Each item, the first included, adds a full-size front image stacked over the earlier
            // ones.
            for (data in dataList) {
                ImageView(this).also {
                    it.scaleType = ImageView.ScaleType.FIT_XY
                    val front = data.front_img ?: ""
                    displayMuscleImage(it, front)
                    mBinding.musclePartsImage.addView(it, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                }
            }
        }
    }

    private fun displayMuscleImage(
        imageView: ImageView,
        url: String,
    ) {
        // Glide is tied to this activity, so the request stops when the activity is destroyed.
        Glide.with(this)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    private fun initMuscleGroupTags(dataList: List<MuscleStruct>) {
        mBinding.musclePartsText.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.musclePartsText.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        mBinding.musclePartsText.adapter = object : BaseQuickAdapter<MuscleStruct, BaseViewHolder>(
            R.layout.view_muscle_parts_text,
            dataList.toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: MuscleStruct) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The current player is released only while isPlay holds.
        if (isPlay) {
            getGSYVideoPlayer().currentPlayer.release()
        }
        if (orientationUtils != null) orientationUtils!!.releaseListener()
    }

    override fun getDetailOrientationRotateAuto(): Boolean {
        return true
    }

    private fun initScrollTitleFadeIn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The listener is set only on API 23 and up, which also keeps
            // setDetailTitleSystemUiStyle, marked as needing that level, from being reached below
            // it.
            mBinding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                setTitleNavFadeIn(scrollY)
            }
        }
    }

    private fun initCourseStep() {
        // With nested scrolling off, the list does not scroll on its own and moves with the page's
        // scroll view.
        mBinding.courseStepList.isNestedScrollingEnabled = false
        mBinding.courseStepList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mBinding.courseStepList.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        mStepAdapter = object : BaseQuickAdapter<Step, BaseViewHolder>(
            R.layout.course_segment_list_item
        ) {
            override fun convert(holder: BaseViewHolder, item: Step) {
                CourseSegmentListItemBinding.bind(holder.itemView).apply {
                    courseSegmentName.text = item.name.trim()
                    // The step duration is converted to Int before being formatted as minutes and
                    // seconds.
                    courseSegmentTime.text = item.duration.toInt().toTime_MMSS()
                    BleDevice.parse(deviceType)
                    tvParts.visibility = View.GONE
                }
            }
        }
        mBinding.courseStepList.adapter = mStepAdapter
    }

    override fun initStatusBar() {
        // Content is laid out under a transparent status bar, so the video sits behind it.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
    }

    private fun loadCover(imageView: ImageView, url: String) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(com.nornelor.feature.base.R.drawable.b_ic_default_loading_img)
        // Uses the application context, so the request is not tied to this activity.
        // frame(3000000) asks Glide for the frame at 3,000,000 microseconds (3 seconds) when the
        // URL is a video, with the placeholder shown until it loads.
        Glide.with(applicationContext)
            .setDefaultRequestOptions(RequestOptions().frame(3000000).centerCrop().error(com.nornelor.feature.base.R.drawable.b_ic_default_error_img).placeholder(com.nornelor.feature.base.R.drawable.b_ic_default_loading_img))
            .load(url)
            .into(imageView)
    }

    override fun clickForFullScreen() {
    }

    override fun getGSYVideoPlayer(): StandardGSYVideoPlayer {
        return mBinding.detailPlayer
    }

    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        val imageView = ImageView(this)

        // Both the cover and the play URL fall back to an empty string while courseInfo has no
        // value.
        val thumb = mViewModel.courseInfo.value?.cover_uri ?: ""
        var playUrl = ""
        // Takes the first entry of the first transcode item that yields a non-blank URL. Example:
        // entries with no URLs, then [a, b], then [c] give a.
        mViewModel.courseInfo.value?.video_info?.transcode_list?.forEach {
            if (playUrl.isBlank()) playUrl = it.urls?.urls?.getOrNull(0) ?: ""
            if (playUrl.isNotBlank()) {

            }
        }
        if (playUrl.isBlank()) {
            // With no usable transcode URL, the first original URL is used.
            playUrl = mViewModel.courseInfo.value?.video_info?.ori_urls?.urls?.getOrNull(0) ?: ""
        }
        loadCover(imageView, thumb)

        return GSYVideoOptionBuilder()
            .setThumbImageView(imageView)
            .setUrl(playUrl)
            .setCacheWithPlay(true)
            .setVideoTitle(" ")
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .setSeekRatio(1f)
    }

    // 统计相关
    @StatisticAfter(eventId = "A005014", keys = ["device_type"], values = ["slide"])
    override fun onStart() {
        super.onStart()
        // Called on each onStart, including a return from the background.
        pageView()
    }

    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["course_playing_page"])
    private fun pageView() {
    }


    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        val map = HashMap<String, Any>()
        // Only event A005014 gets course_id and PID; any other event gets an empty map.
        if (eventID == "A005014") {
            map["course_id"] = courseId
            map["PID"] = ""
        }
        return map
    }


    /**
     *    0：开始退课
     *    1：退一半
     *    2：退一遍
     */
    private fun goBack(playFinish: Int = -1) {
        // Remaining time is duration minus the current position, in the player's millisecond
        // units. Example: duration 600000, position 300000 leaves 300000, which is at least
        // 180000, so state is 1; position 500000 leaves 100000, so state is 2.
        val currentPosition = mBinding.detailPlayer.currentPositionWhenPlaying
        val duration = mBinding.detailPlayer.duration

        val state = when {
            (duration - currentPosition) >= 180_000L && !mAutoComplete -> 1
            else -> 2
        }
        // A non-positive duration (nothing loaded) gives 0 before anything else is checked. The
        // default -1 uses the computed state, and a non-negative argument passes through
        // unchanged.
        var playFinishResult = when {
            duration <= 0 -> 0
            playFinish < 0 -> state
            else -> {
                playFinish
            }
        }

        val intent = Intent()
        intent.putExtra("play_finish", playFinishResult)
        intent.putExtra("course_id", courseId)
        // RESULT_OK is set on every path, carrying play_finish and course_id.
        setResult(Activity.RESULT_OK, intent)

        this.finish()
    }

    override fun onBackPressed() {
        // Back press skips the default handling so the result is always set before finishing.
        goBack()
    }

    override fun onAutoComplete(url: String?, vararg objects: Any) {
        mAutoComplete = true
    }

    private fun setTitleNavFadeIn(scrollY: Int) {
        // At the top of the page the title bar is hidden and the status bar stays transparent over
        // the video; any downward scroll shows the white title bar.
        if (scrollY <= 0) {
            mBinding.titleNavView.visibility = View.GONE
            setImageSystemUiStyle()
        } else {
            mBinding.titleNavView.visibility = View.VISIBLE
            setDetailTitleSystemUiStyle()
        }
    }

    private fun setImageSystemUiStyle() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.transparent)
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun setDetailTitleSystemUiStyle() {
        // LIGHT_STATUS_BAR gives dark status icons that can be read on the white bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)
        window.navigationBarColor = resources.getColor(com.nornelor.feature.base.R.color.white)

        val navigationView = mBinding.titleNavView
        val params = navigationView.layoutParams
        if (params is FrameLayout.LayoutParams) {
            // Pushes the title bar down by the status bar height, since content is drawn under the
            // status bar.
            params.topMargin = BarUtils.getStatusBarHeight()
            navigationView.layoutParams = params
        }
    }
}
