/*
 * Shows the detail screen for one bike workout record, with a separate share mode that can be
 * captured as an image. onCreate loads the record by mSeqNum through MotionDetailVModel and
 * observes its LiveData: the record fills the header, the summary grid, the course or free-mode
 * cover and the cadence and power curves parsed from the record_detail JSON. The LiveData
 * mShareMode switches between normal and share layout: it adds or removes the share fragment,
 * changes the content width, the cover height and the system bar style, and rebuilds the summary
 * grid. In normal mode the scroll position decides whether the cover back button or the title bar
 * shows. createShareBitmap hides and shows parts of the content around a delayed capture of the
 * scroll content, and page-view and share statistics are tied to methods annotated with
 * StatisticAfter.
 */
package com.nornelor.module.motionrecord.bike.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.convertView2Picture
import com.nornelor.feature.base.displayAvatarImage
import com.nornelor.feature.base.displayImage
import com.nornelor.feature.base.format
import com.nornelor.feature.base.isSameDay
import com.nornelor.feature.base.isSameYear
import com.nornelor.feature.base.module.record.Content
import com.nornelor.feature.base.module.record.DetailContent
import com.nornelor.feature.base.module.record.RecordResult
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.utils.BaseHelper
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.motionrecord.R
import com.nornelor.module.motionrecord.databinding.ActivityMotionBikeDetailV1Binding
import com.nornelor.module.motionrecord.evaluate.EvaluateManager
import com.nornelor.module.motionrecord.fragment.ShareFragment
import com.nornelor.module.motionrecord.fragment.ShareInterface
import com.nornelor.module.motionrecord.vmodel.MotionDetailVModel
import com.nornelor.module.motionrecord.vmodel.MotionShareVModel
import com.kongzue.dialogx.dialogs.WaitDialog
import com.obsanex.view.curve.CurveView
import com.obsanex.view.format
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import com.nornelor.feature.base.R as BaseR

/**
 * Implements ShareInterface so that the share image can be requested through createShareBitmap.
 */
@Suppress("SpellCheckingInspection", "SpellCheckingInspection", "SpellCheckingInspection")
class BikeMotionDetailActivity : BaseViewBindingActivity<ActivityMotionBikeDetailV1Binding>(), ShareInterface {
    /**
     * Record sequence number, filled by ARouter injection at the top of onCreate. It is passed to
     * loadRecordDetail and reported as record_id in statistics.
     */
    @JvmField
    var mSeqNum: String = ""
    /**
     * Only 1 or 2 leads to the evaluate dialog once a record with a non-empty course_id arrives.
     * Any other value skips the dialog.
     */
    @JvmField
    var mPlayFinished: Int = 0

    private var mShareBitmap: Bitmap? = null

    private val mEvaluateMgr = EvaluateManager(this)
    /**
     * Lazy so the ViewModel is created only after the activity exists. The activity is its owner
     * scope, so the model outlives configuration changes.
     */
    private val mDetailViewModel: MotionDetailVModel by lazy {
        ViewModelProvider(this).get(MotionDetailVModel::class.java)
    }

    private val mShareViewModel: MotionShareVModel by lazy {
        ViewModelProvider(this).get(MotionShareVModel::class.java)
    }

    /**
     * The screen starts with the cover image drawn under a transparent status bar.
     */
    override fun initStatusBar() {
        setImageSystemUiStyle()
    }

    @Suppress("DEPRECATION")
    private fun setImageSystemUiStyle() {
        // LAYOUT_FULLSCREEN lets the content reach under the status bar, so the cover image fills
        // that area through the transparent bar color.
        window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = resources.getColor(BaseR.color.transparent)
        window.navigationBarColor = resources.getColor(BaseR.color.white)
    }

    @SuppressLint("InlinedApi")
    private fun setDetailTitleSystemUiStyle() {
        // Layout stays fullscreen, so the title bar gets a top margin equal to the status bar
        // height to sit below it. The margin is set only when the parent uses FrameLayout params.
        window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        window.statusBarColor = resources.getColor(BaseR.color.white)
        window.navigationBarColor = resources.getColor(BaseR.color.white)
        mBinding.bikeDetailLayout.titleNavView.run {
            val lp = layoutParams
            if (lp is FrameLayout.LayoutParams) {
                lp.topMargin = BarUtils.getStatusBarHeight()
                layoutParams = lp
            }
        }
    }

    private fun setShareTitleSystemUiStyle() {
        // Without LAYOUT_FULLSCREEN the share layout starts below the status bar, and
        // LIGHT_STATUS_BAR gives dark icons on the white bar.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        window.statusBarColor = resources.getColor(BaseR.color.white)
        window.navigationBarColor = resources.getColor(BaseR.color.white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before anything reads mSeqNum, because loadRecordDetail further down uses
        // it.
        ARouter.getInstance().inject(this)

        super.onCreate(savedInstanceState)

        // Runs before the mShareMode observer is registered, so a share fragment restored by the
        // fragment manager is dropped first.
        initFragment(savedInstanceState)

        initScrollTitleFadeIn()

        mBinding.bikeDetailLayout.titleNavView.setOnNavClickListener(object: OnNavClickListener {
            override fun onBackNavClicked() {
                onBackPressed()
            }
        })

        mBinding.bikeDetailLayout.coverLayout.ivNavBack.setOnClickListener {
            onBackPressed()
        }

        // Errors from loading the common settings are only printed and leave the screen usable.
        mShareViewModel.getCommonSetting().subscribe(object: CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })

        // The wait dialog opens when the load is subscribed and closes on success or error. The
        // page-view statistic is sent only on success.
        mDetailViewModel.loadRecordDetail("2", seqNum = mSeqNum).subscribe(object: CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                WaitDialog.show(getString(BaseR.string.b_loading))
                addSubscription(d)
            }

            override fun onComplete() {
                WaitDialog.dismiss()
                statisticPageView()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                WaitDialog.dismiss()
            }
        })

        mDetailViewModel.mRecordResult.observe(this) {
            if (null == it) return@observe

            // The dialog needs a non-empty course_id and mPlayFinished of 1 or 2. For example,
            // mPlayFinished 1 passes "2" and 2 passes "3".
            it.course_id?.let { courseID ->
                if (courseID.isEmpty()) return@let

                if (mPlayFinished == 1 || mPlayFinished == 2) {
                    mEvaluateMgr.showEvaluateDialog(courseID,
                        if (mPlayFinished == 1) "2" else "3"
                    )
                }
            }

            mBinding.bikeDetailLayout.titleNavView.setTitle(it.name)
            mBinding.bikeDetailLayout.dashboardLayout.userAvatar.displayAvatarImage(it?.user_info?.avatar_uri ?: "")
            mBinding.bikeDetailLayout.dashboardLayout.nickName.text = it?.user_info?.nickname ?: ""

            // The times are second strings that are multiplied by 1000 for Date milliseconds, so
            // "60" becomes 60000 ms. If either bound is blank, time_number alone is shown.
            val timeBegin = it.time_begin
            val timeEnd = it.time_end
            if (!timeBegin.isNullOrBlank() && !timeEnd.isNullOrBlank()) {
                mBinding.bikeDetailLayout.dashboardLayout.motionDate.text = formatLogic(Date(timeBegin.toLong() * 1000L),
                    Date(timeEnd.toLong() * 1000L))
            } else if (!StringUtils.isEmpty(it.time_number)) {
                mBinding.bikeDetailLayout.dashboardLayout.motionDate.text = Date(it.time_number.toLong() * 1000L).format("yyyy/MM/dd HH:mm")
            }

            // Only play_type 2 fills the cover and the curves. game_type 2 is treated as a course
            // and 3 as free riding, and other records get only the title, user and date.
            if (it.play_type == 2) {
                if (it.game_type == 2) {
                    /* 显示课程数据模式 */
                    mBinding.bikeDetailLayout.coverLayout.freeModeDesc.visibility = View.GONE
                    mBinding.bikeDetailLayout.coverLayout.courseModeDesc.visibility = View.VISIBLE
                    mBinding.bikeDetailLayout.coverLayout.tvMotionName.text = it.single_course_info?.title ?: ""
                    it.single_course_info?.course_tag?.let { it1 ->
                        mBinding.bikeDetailLayout.coverLayout.tvMotionType.text = it1.motion_type
                        mBinding.bikeDetailLayout.coverLayout.tvDifficultyLevel.text = it1.difficulty_level
                        mBinding.bikeDetailLayout.coverLayout.tvCourseDuration.text =
                            getString(R.string.r_minute_duration, it.single_course_info?.duration_to_minutes ?: "")
                    } ?: {
                        mBinding.bikeDetailLayout.coverLayout.root.visibility = View.GONE
                    }()
                    mBinding.bikeDetailLayout.dashboardLayout.cadenceReachLayout.visibility = View.VISIBLE
                    mBinding.bikeDetailLayout.dashboardLayout.tvCadenceReach.text = it.cadence_reach_format
                } else if (it.game_type == 3) {
                    /* 显示自由模式数据 */
                    mBinding.bikeDetailLayout.coverLayout.freeModeDesc.visibility = View.VISIBLE
                    mBinding.bikeDetailLayout.coverLayout.freeModeDesc.setText(BaseR.string.b_bike)
                    mBinding.bikeDetailLayout.coverLayout.courseModeDesc.visibility = View.GONE
                    mBinding.bikeDetailLayout.dashboardLayout.cadenceReachLayout.visibility = View.GONE
                    mBinding.bikeDetailLayout.coverLayout.tvMotionName.text = it.name
                }
                try {
                    val chartDataRPM: MutableList<CurveView.Item> = mutableListOf()
                    val chartDataPower: MutableList<CurveView.Item> = mutableListOf()

                    // If the JSON cannot be parsed, parseData stays null and the curves and
                    // max/avg labels keep their layout defaults. The summary grid is still built.
                    var parseData: List<DetailContent>? = null
                    try {
                        val rDetail = JSON.parseObject(it.record_detail, Content::class.java)
                        parseData = rDetail.data
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val isPad = BaseHelper.isPad(this)
                    // The summary grid comes before the curve code, so a failure while building
                    // the curves cannot stop it.
                    initMotionSummaryData(it, isSupportRes(), isPad)

                    parseData?.let {
                        // The maxima start at 0, so all-negative samples would show 0. The
                        // averages are sums divided by the sample count: rp values 60 and 80 give
                        // a max of 80 and an average of 70. An empty list gives NaN, roundToInt
                        // then throws, and the outer catch skips the remaining labels and both
                        // curves.
                        var maxRPM: Float = 0F
                        var maxPower: Float = 0F
                        var avgRPM: Float = 0F
                        var avgPower: Float = 0F

                        parseData.forEach { data ->
                            chartDataRPM.add(CurveView.Item(data.t, data.rp))
                            chartDataPower.add(CurveView.Item(data.t, data.p.toFloat()))
                            if (maxRPM < data.rp) {
                                maxRPM = data.rp.toFloat()
                            }
                            if (maxPower < data.p) {
                                maxPower = data.p.toFloat()
                            }
                            avgRPM += data.rp
                            avgPower += data.p
                        }

                        mBinding.bikeDetailLayout.bikeCadenceGraphLayout.tvMaxRpm.text = maxRPM.roundToInt().toString()
                        mBinding.bikeDetailLayout.bikeCadenceGraphLayout.tvAvgRpm.text = (avgRPM / parseData.size).roundToInt().toString()
                        mBinding.bikeDetailLayout.bikeCadenceGraphLayout.graphRpm.setValue(chartDataRPM)

                        mBinding.bikeDetailLayout.bikePowerGraphLayout.tvMaxPower.text = String.format(maxPower, 1)
                        mBinding.bikeDetailLayout.bikePowerGraphLayout.tvAvgPower.text = String.format(avgPower / parseData.size, 1)
                        mBinding.bikeDetailLayout.bikePowerGraphLayout.graphPower.setValue(chartDataPower)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The QR code goes into the download layout, which is visible only while createShareBitmap
        // captures the content.
        mShareViewModel.mQrCode.observe(this) {
            if (null == it) return@observe

            mBinding.bikeDetailLayout.layoutQrcodeDownload.ivDownloadQrcode.displayImage(it)
        }

        mDetailViewModel.getShareImgList().subscribe(object: CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })

        // Until a share image loads, or if it fails, the default slide share mipmap is shown.
        mDetailViewModel.mBikeShareImage.observe(this) {
            mBinding.bikeDetailLayout.coverLayout.shareImage.displayImage(it, BaseR.mipmap.bg_slide_default_share)
        }

        // true enters share mode and false returns to the normal detail. The summary grid is
        // rebuilt in both cases, because span count and layout width change.
        mDetailViewModel.mShareMode.observe(this) {
            if (true == it) {
                showShareFragment()
                setShareTitleSystemUiStyle()
                mBinding.bikeDetailLayout.scrollViewContent.run {
                    // Reassigning layoutParams makes the view lay out again with the new values.
                    // The 375dp width makes the shared content the same phone width on every
                    // device.
                    layoutParams.width = ConvertUtils.dp2px(375F)
                    layoutParams = layoutParams
                }
                mBinding.bikeDetailLayout.coverLayout.coverBackground.run {
                    layoutParams.height = ConvertUtils.dp2px(240F)
                    layoutParams = layoutParams
                }
                mDetailViewModel.mRecordResult.value?.let { summary ->
                    val isPad = BaseHelper.isPad(this)
                    // isPad is passed as false here, so share mode never uses three columns, even
                    // on a tablet.
                    initMotionSummaryData(summary, isSupportRes(), false)
                }
            } else {
                removeShareFragment()
                // Leaving share mode restores the title bar and status style for the current
                // scroll position, because the share style replaced them.
                setTitleNavFadeIn(mBinding.bikeDetailLayout.scrollView.scrollY)
                mBinding.bikeDetailLayout.scrollViewContent.run {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams = layoutParams
                }
                mBinding.bikeDetailLayout.coverLayout.coverBackground.run {
                    layoutParams.height = resources.getDimensionPixelSize(BaseR.dimen.dp_240)
                    layoutParams = layoutParams
                }
                mDetailViewModel.mRecordResult.value?.let { summary ->
                    val isPad = BaseHelper.isPad(this)
                    initMotionSummaryData(summary, isSupportRes(), isPad)
                }
            }

            // Each mode change after the record has loaded sends another page view, and its
            // page_type depends on the new mode.
            if (null != mDetailViewModel.mRecordResult.value) {
                statisticPageView()
            }
        }

        mBinding.bikeDetailLayout.btnShareRecord.setOnClickListener(object :View.OnClickListener {
            @StatisticAfter(eventId = "A006009", keys = ["share_record"], values = ["share"])
            override fun onClick(it: View) {
                // postValue delivers the change to the mShareMode observer on the main thread.
                mDetailViewModel.mShareMode.postValue(true)
            }
        })
    }

    /**
     * Rebuilds the summary grid from the record each time it is called. A tablet with resistance
     * support gets 3 columns and 6 cells, which makes two rows. Every other case gets 2 columns,
     * holding 6 cells in three rows or 4 cells in two rows.
     */
    private fun initMotionSummaryData(
        result: RecordResult,
        supportRes: Boolean,
        isPad: Boolean
    ) {
        System.out.println("ssss 000 999 supportRes " + supportRes)
        val isPadRes = if (isPad) 2 else 1
        // three columns only on tablets that also show resistance data
        val spanCount = if (isPadRes > 1 && supportRes)
            3 else 2

        mBinding.bikeDetailLayout.dashboardLayout.motionDataRecyclerView.run {
            layoutManager = GridLayoutManager(this@BikeMotionDetailActivity, spanCount)
            // Only the first decoration is removed before a new one is added, so repeated calls
            // keep a single spacing decoration matching the current span count.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(BikeMotionDetailItemDecoration(spanCount = spanCount))

            val motionData = mutableListOf<Pair<String, String?>>()
            motionData.add(Pair(getString(R.string.r_bike_calorie_unit), result.calorie.toString()))
            motionData.add(Pair(getString(R.string.r_bike_duration_unit), result.duration_format))
            motionData.add(Pair(getString(R.string.r_bike_distance_unit), result.distance_format ?: ""))
            motionData.add(Pair(getString(R.string.r_bike_avg_speed_unit), result.avg_speed_format ?: ""))
            // The two resistance cells are added only when the record's detail JSON allows it, see
            // isSupportRes.
            if (supportRes) {
                motionData.add(Pair(getString(R.string.r_bike_avg_resistance_unit), result.avg_resistance ?: ""))
                motionData.add(Pair(getString(R.string.r_bike_max_resistance_unit), result.max_resistance ?: ""))
            }

            adapter = BikeMotionDetailAdapter(motionData, R.layout.bike_motion_data_item)
        }


    }

    /**
     * In share mode, back leaves share mode instead of closing the screen.
     */
    override fun onBackPressed() {
        if (true == mDetailViewModel.mShareMode.value) {
            onBackSharePage()
        } else {
            finish()
        }
    }

    /**
     * A new ShareFragment is added under the tag "share" only when none is attached, so repeated
     * true values do not stack fragments. commitAllowingStateLoss avoids the exception that a
     * commit after the state is saved would throw.
     */
    private fun showShareFragment() {
        supportFragmentManager.beginTransaction().apply {
            if (mShareFragment?.isAdded != true) {
                mShareFragment = ShareFragment()
                add(R.id.fragment_container, mShareFragment!!, "share")
            }

            commitAllowingStateLoss()
        }
    }

    /**
     * The transaction is committed even when nothing is removed, which leaves it empty.
     */
    private fun removeShareFragment() {
        supportFragmentManager.beginTransaction().apply {
            if (mShareFragment?.isAdded == true) {
                remove(mShareFragment!!)
            }

            commitAllowingStateLoss()
        }
    }

    /**
     * Holds the share fragment added under the tag "share", or the one found again after
     * recreation.
     */
    private var mShareFragment: Fragment? = null
    /**
     * After recreation the fragment manager brings back the "share" fragment. It is removed here
     * so that only the mShareMode observer decides whether it shows.
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        if (null == savedInstanceState) return

        mShareFragment = supportFragmentManager.findFragmentByTag("share")
        mShareFragment?.let {
            if (it.isAdded) {
                with(supportFragmentManager.beginTransaction()) {
                    remove(it)
                    commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Hides the back button and shows the QR layout. After 200 ms it captures scrollViewContent
     * off the main thread, which gives the visibility change time to be laid out. doFinally
     * restores both views after success, error or disposal, and the bitmap is delivered on the
     * main thread.
     */
    override fun createShareBitmap(): Single<Bitmap> {
        mBinding.bikeDetailLayout.coverLayout.ivNavBack.visibility = View.GONE
        mBinding.bikeDetailLayout.layoutQrcodeDownload.root.visibility = View.VISIBLE
        return Single.create<Boolean> {
            it.onSuccess(true)
        }.observeOn(Schedulers.io())
            .delay(200L, TimeUnit.MILLISECONDS)
            .flatMap{
                Single.create<Bitmap> {emitter->
                    emitter.onSuccess(mBinding.bikeDetailLayout.scrollViewContent.convertView2Picture())
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                mBinding.bikeDetailLayout.coverLayout.ivNavBack.visibility = View.VISIBLE
                mBinding.bikeDetailLayout.layoutQrcodeDownload.root.visibility = View.GONE
            }
    }

    /**
     * View.setOnScrollChangeListener exists only from Android M, so older devices never switch the
     * title bar on scroll. A null mode value also skips the switch, the same as share mode.
     */
    private fun initScrollTitleFadeIn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBinding.bikeDetailLayout.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (mDetailViewModel.mShareMode.value == false) {
                    setTitleNavFadeIn(scrollY)
                }
            }
        }
    }

    /**
     * At the top, or above it when overscrolled, the cover back button and transparent status bar
     * show. Any positive scroll shows the title bar with a white status bar.
     */
    private fun setTitleNavFadeIn(scrollY: Int) {
        if (scrollY <= 0) {
            mBinding.bikeDetailLayout.titleNavView.visibility = View.GONE
            mBinding.bikeDetailLayout.coverLayout.ivNavBack.visibility = View.VISIBLE
            setImageSystemUiStyle()
        } else {
            mBinding.bikeDetailLayout.titleNavView.visibility = View.VISIBLE
            mBinding.bikeDetailLayout.coverLayout.ivNavBack.visibility = View.GONE
            setDetailTitleSystemUiStyle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != mShareBitmap && !mShareBitmap!!.isRecycled) {
            mShareBitmap!!.recycle()
        }
    }

    /**
     * The body is empty, and callers use it for the A000001 annotation, whose fields come from
     * getStatisticParams.
     */
    @StatisticAfter(eventId = "A000001")
    private fun statisticPageView() {

    }

    /**
     * Only A000001 gets fields, and any other event id returns an empty map. course_id is empty
     * until the record has loaded.
     */
    override fun getStatisticParams(eventID: String, vararg args: Any): Map<String, Any> {
        val result = HashMap<String, Any>()

        when(eventID) {
            "A000001" -> {
                result["page_type"] =  if (true == mDetailViewModel.mShareMode.value) "exercise_rocord_share_page" else "exercise_rocord_page"
                result["device_name"] = "bike"
                result["record_id"] = mSeqNum
                result["course_id"] = mDetailViewModel.mRecordResult.value?.course_id ?: ""
            }
        }
        return result
    }

    /**
     * Posting false runs the mShareMode observer, which removes the share fragment and restores
     * the normal layout.
     */
    @StatisticAfter(eventId = "A006009", keys = ["share_record"], values = ["return"])
    private fun onBackSharePage() {
        mDetailViewModel.mShareMode.postValue(false)
    }

    /**
     * The start is always shown in full, and the end drops the parts it shares with the start. On
     * the same day, 08:00 to 09:30 shows the start date and time followed by " - 09:30". An end in
     * the same year shows month, day and time, and one in another year shows the full date.
     */
    fun formatLogic(start: Date, end: Date): String {
        val startDate = Calendar.getInstance()
        startDate.time = start
        val endDate = Calendar.getInstance()
        endDate.time = end
        val sameDay = startDate.isSameDay(endDate)
        val sameYear = startDate.isSameYear(endDate)

        val inputSim = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
        val sb = StringBuilder()
        inputSim.applyPattern("yyyy/MM/dd HH:mm")
        sb.append(inputSim.format(start)).append(" - ")
        inputSim.applyPattern(
            if (sameDay) "HH:mm"
            else if (sameYear) "MM/dd HH:mm"
            else "yyyy/MM/dd HH:mm"
        )
        sb.append(inputSim.format(end))

        return sb.toString()
    }

    /**
     * Defaults to true, and only an spt_res key with a value other than 1 gives false. A record
     * that is not loaded or does not parse ends in the catch and keeps true.
     */
    private fun isSupportRes(): Boolean {
        var supportRes = true
        try {
            val rdJson = mDetailViewModel.mRecordResult.value?.record_detail
            val rdObjJson = JSON.parseObject(rdJson)
            if (rdObjJson.containsKey("spt_res")) {
                val value = rdObjJson.getIntValue("spt_res")
                supportRes = (value == 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return supportRes
    }
}
